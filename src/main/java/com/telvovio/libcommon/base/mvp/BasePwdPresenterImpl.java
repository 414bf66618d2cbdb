/*
 * Presenter helpers that switch an EditText between masked and plain password text. The field's
 * tag holds the state: a null tag means masked, a non-null tag means plain. modifyEditStyle flips
 * the state and swaps the eye icon to match. restoreEdit reapplies whatever the tag records. The
 * loading-dialog methods pass straight through to DialogUtils.
 */
package com.telvovio.libcommon.base.mvp;

import android.content.Context;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.ImageView;

import com.telvovio.libcommon.R;
import com.telvovio.libcommon.utils.DialogUtils;

/**
 * @note -简单功能 - 密码是否隐藏
 */
public class BasePwdPresenterImpl<V extends BaseView> extends BasePresenterImpl<V> implements BasePresenter {

    /**
     * Reapplies the mode the tag records; in the plain case it also clears the tag, so the next
     * modifyEditStyle call treats the field as masked.
     */
    public void restoreEdit(EditText editText) {
        if (editText.getTag() == null) {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            // The cursor goes to the trimmed length: for "ab  " it lands at 2, before the trailing
            // spaces.
            editText.setSelection(editText.getText().toString().trim().length());
        } else {
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            editText.setSelection(editText.getText().toString().trim().length());
            editText.setTag(null);
        }
    }

    public void modifyEditStyle(EditText editText, ImageView eyeIcon) {
        if (editText.getTag() == null) {
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            editText.setSelection(editText.getText().toString().trim().length());
            editText.setTag("");
            eyeIcon.setImageResource(R.mipmap.ic_eye_show);
        } else {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            editText.setSelection(editText.getText().toString().trim().length());
            editText.setTag(null);
            eyeIcon.setImageResource(R.mipmap.ic_eye_hide);
        }
    }

    public void showLoading(Context context, String msg) {
        DialogUtils.showLoading(context, msg);
    }

    public void hideLoading() {
        DialogUtils.hideLoading();
    }
}
