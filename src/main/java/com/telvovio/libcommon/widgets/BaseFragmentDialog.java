package com.telvovio.libcommon.widgets;

import android.content.Context;
import android.support.v4.app.DialogFragment;

/**
 * 弹窗 Fragment 的基类: 保存宿主 Context, 子类在 onCreateDialog 里用它建 Dialog.
 */
public class BaseFragmentDialog extends DialogFragment {

    protected Context mContext;

    /**
     * 弹窗显示前的回调, 为空时不回调.
     */
    protected OnCallback mOnCallback;

    @Override
    public void onAttach(Context context) {
        mContext = context;
        super.onAttach(context);
    }

    public interface OnCallback {
        void onShowing();
    }
}
