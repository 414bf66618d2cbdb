/*
 * Shows a full-screen tips dialog whose switch decides whether the tips appear each time, stored
 * per user in preferences under the user name plus "_tips_show_perTime". Callers pass a user name
 * in the arguments and use show(manager, listener). The dialog and its views are bound in
 * onCreateDialog, then onResume loads the saved choice into the switch. Both the switch and the
 * row toggle update the same isChecked field, report to the listener and write the preference. The
 * back key is consumed and turned into a throttled back event.
 */
package com.telvovio.remote.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvovio.libcommon.config.EventBusCode;
import com.telvovio.libcommon.utils.PreferenceUtil;
import com.telvovio.remote.R;
import com.suke.widget.SwitchButton;

import timber.log.Timber;

public class RemoteTipsDialog extends DialogFragment implements View.OnClickListener {
    protected Context mContext;
    private Dialog mDialog;

    private RemoteTipsDialogListener mDialogListener;

    /**
     * Time of the last forwarded back event; starting at zero lets the first press always pass.
     */
    private long firstTime = 0;
    private RelativeLayout show_btn;
    private TextView tips_btn;
    private SwitchButton tips_choice;
    private String _userName = "";
    /**
     * Mirrors the switch state; starts true, matching the preference default read in onResume.
     */
    private Boolean isChecked = true;

    @Override
    public void onAttach(Context context) {
        mContext = context;
        super.onAttach(context);
        Timber.e("onAttach");
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Sizes the window to the full display in pixels, e.g. a 1920x1080 display gives a
        // 1920x1080 window.
        getDialog().getWindow().setLayout(dm.widthPixels, dm.heightPixels);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mDialog = new Dialog(mContext, R.style.shortcut_dialog);
        mDialog.setContentView(R.layout.remote_tips);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        // Views are bound here, so tips_choice exists by the time onResume runs.
        init(mDialog);
        Timber.e("onCreateDialog");
        return mDialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setFlags(32, 32);
        getDialog().getWindow().setFlags(262144, 262144);
        getDialog().getWindow().getDecorView().setSystemUiVisibility(2050);
        getDialog().getWindow().setFlags(1024, 1024);
        getDialog().getWindow().setGravity(Gravity.CENTER);
        getDialog().setOnKeyListener(onkey);
        Timber.e("onCreateView");

        // The base Fragment implementation returns null, so the content stays the layout set in
        // onCreateDialog.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // With no saved value this yields true, so the tips show by default.
        Boolean show = PreferenceUtil.getInstance().getBoolean(_userName +
                        "_tips_show_perTime", true);
        Timber.e("show:" + show + ", _userName:" + _userName);
        if (tips_choice != null) {
            Timber.e("设置 switchbtn选中状态");
            isChecked = show;
            tips_choice.setChecked(show);
        }
    }

    public void show(FragmentManager manager, RemoteTipsDialogListener listener) {
        if (manager != null) {
            super.show(manager, this.getClass().getSimpleName());
        }

        mDialogListener = listener;
    }

    private void init(Dialog dialog) {

        Bundle bundle = getArguments();
        if (bundle != null) {
            // If the arguments lack "userName", getString gives null and the key becomes
            // "null_tips_show_perTime"; with no arguments it stays "_tips_show_perTime".
            _userName = bundle.getString("userName");
        }
        initTips(dialog);

        setOnclick();
    }

    /**
     * 初始化提示layout
     */
    private void initTips(Dialog view) {
        tips_btn = view.findViewById(R.id.tips_btn);
        tips_choice = view.findViewById(R.id.switch_tips);
        show_btn = view.findViewById(R.id.show_btn);
    }

    /**
     * 设置点击监听器
     */
    private void setOnclick() {
        tips_btn.setOnClickListener(this);
        show_btn.setOnClickListener(this);
        tips_choice.setOnCheckedChangeListener(switch_OnChangeListener);
    }


    private SwitchButton.OnCheckedChangeListener switch_OnChangeListener = (view, isChecked) -> {
        // Without a listener the change is neither reported nor saved, so the preference keeps its
        // old value.
        if (mDialogListener == null) {
            Timber.e("未设置监听");
            return;
        }
        Timber.e("OnCheckedChangeListener checked:" + isChecked);
        this.isChecked = isChecked;
        if (isChecked) {
            mDialogListener.onTipsDialogNeedShow(true);
        } else {
            mDialogListener.onTipsDialogNeedShow(false);
        }

        PreferenceUtil.getInstance().put(_userName +
                "_tips_show_perTime", this.isChecked);
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tips_btn) {
            dismiss();
            if (mDialogListener != null) {
                mDialogListener.onTipsDialogClosed();
            }
        } else if (id == R.id.show_btn) {
            Timber.e("点击选择 isChecked：" + isChecked);
            // Flips isChecked rather than reading the switch, so the field must stay in step with
            // the switch.
            if (isChecked) {
                isChecked = false;
                tips_choice.setChecked(false);
                Timber.e("不显示 isChecked：" + isChecked);
                if (mDialogListener != null) {
                    mDialogListener.onTipsDialogNeedShow(false);
                }
            } else {
                isChecked = true;
                tips_choice.setChecked(true);
                Timber.e("显示 isChecked：" + isChecked);
                if (mDialogListener != null) {
                    mDialogListener.onTipsDialogNeedShow(true);
                }

            }


            // Saved even when no listener is set, unlike the switch path.
            PreferenceUtil.getInstance().put(_userName +
                    "_tips_show_perTime", isChecked);
        }
    }

    private DialogInterface.OnKeyListener onkey = (dialog, keyCode, event) -> {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {// 点击返回键
            Timber.e("按了返回键 已拦截");
            long secondTime = System.currentTimeMillis();
            // The listener also receives the key-up of the same press, usually within 1 s, so one
            // press sends one event. E.g. presses at 5000, 5800 and 6100 ms send at 5000 and 6100
            // only.
            if (secondTime - firstTime > 1000) {
                // 1 秒内重复按返回键不重复发送返回事件
                EventBusCode.sendEvent(EventBusCode.code_back, "remote");
                firstTime = secondTime;
            }
            // Every back key event is consumed, so back never closes the dialog.
            return true;
        }
        return false;
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        Timber.e("onDestroy");

        if (mDialog != null) {
            mDialog = null;
        }
    }


    /**
     * onTipsDialogClosed follows a tips_btn click, after dismiss; onTipsDialogNeedShow carries the
     * new show choice.
     */
    public interface RemoteTipsDialogListener {
        void onTipsDialogClosed();

        void onTipsDialogNeedShow(Boolean isShow);
    }
}
