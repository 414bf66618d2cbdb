// Replacement for TDialog (com.timmy.tdialog): a DialogFragment built from a layout, with the Builder members this project calls.
package com.timmy.tdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.timmy.tdialog.base.BindViewHolder;
import com.timmy.tdialog.listener.OnBindViewListener;
import com.timmy.tdialog.listener.OnViewClickListener;

/**
 * The layout is inflated in onCreateView, then bindView runs and the added ids get their click
 * handler. The dismiss listener runs from DialogFragment.onDismiss, which the dialog posts after
 * it closes: a click handler that calls dismiss() finishes before the dismiss listener runs.
 */
public class TDialog extends DialogFragment {

    private FragmentManager mFragmentManager;
    private int mLayoutRes;
    private int mWidth = WindowManager.LayoutParams.WRAP_CONTENT;
    private int mHeight = WindowManager.LayoutParams.WRAP_CONTENT;
    private int mGravity = Gravity.CENTER;
    private String mTag = "TDialog";
    private float mDimAmount = 0.2f;
    private boolean mCancelableOutside = true;
    private int mAnimationRes;
    private DialogInterface.OnDismissListener mOnDismissListener;
    private DialogInterface.OnKeyListener mOnKeyListener;
    private OnBindViewListener mOnBindViewListener;
    private OnViewClickListener mOnViewClickListener;
    private int[] mClickIds = new int[0];

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(mLayoutRes, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final BindViewHolder holder = new BindViewHolder(view);
        for (int id : mClickIds) {
            View v = holder.getView(id);
            if (v != null)
                v.setOnClickListener(clicked -> {
                    if (mOnViewClickListener != null)
                        mOnViewClickListener.onViewClick(holder, clicked, TDialog.this);
                });
        }
        if (mOnBindViewListener != null)
            mOnBindViewListener.bindView(holder);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog == null)
            return;
        dialog.setCanceledOnTouchOutside(mCancelableOutside);
        dialog.setOnKeyListener(mOnKeyListener);
        Window window = dialog.getWindow();
        if (window != null) {
            // as the library: no frame or inset of the theme around the layout (it gets the whole height)
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = mWidth;
            lp.height = mHeight;
            lp.gravity = mGravity;
            lp.dimAmount = mDimAmount;
            if (mAnimationRes != 0)
                lp.windowAnimations = mAnimationRes;
            window.setAttributes(lp);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mOnDismissListener != null)
            mOnDismissListener.onDismiss(dialog);
    }

    /** Adds the dialog to the Builder's FragmentManager under its tag. */
    public TDialog show() {
        mFragmentManager.beginTransaction().add(this, mTag).commitAllowingStateLoss();
        return this;
    }

    public static class Builder {
        private final TDialog mDialog = new TDialog();

        public Builder(FragmentManager fragmentManager) {
            mDialog.mFragmentManager = fragmentManager;
        }

        public Builder setLayoutRes(int layoutRes) {
            mDialog.mLayoutRes = layoutRes;
            return this;
        }

        /** Width as a share (0.0 to 1.0) of the screen width. */
        public Builder setScreenWidthAspect(Context context, float widthAspect) {
            mDialog.mWidth = (int) (context.getResources().getDisplayMetrics().widthPixels * widthAspect);
            return this;
        }

        /** Height in px. */
        public Builder setHeight(int heightPx) {
            mDialog.mHeight = heightPx;
            return this;
        }

        public Builder setGravity(int gravity) {
            mDialog.mGravity = gravity;
            return this;
        }

        public Builder setTag(String tag) {
            mDialog.mTag = tag;
            return this;
        }

        public Builder setDimAmount(float dim) {
            mDialog.mDimAmount = dim;
            return this;
        }

        public Builder setCancelableOutside(boolean cancelable) {
            mDialog.mCancelableOutside = cancelable;
            return this;
        }

        public Builder setDialogAnimationRes(int animationRes) {
            mDialog.mAnimationRes = animationRes;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            mDialog.mOnDismissListener = listener;
            return this;
        }

        public Builder setOnBindViewListener(OnBindViewListener listener) {
            mDialog.mOnBindViewListener = listener;
            return this;
        }

        public Builder addOnClickListener(int... ids) {
            mDialog.mClickIds = ids;
            return this;
        }

        public Builder setOnViewClickListener(OnViewClickListener listener) {
            mDialog.mOnViewClickListener = listener;
            return this;
        }

        public Builder setOnKeyListener(DialogInterface.OnKeyListener listener) {
            mDialog.mOnKeyListener = listener;
            return this;
        }

        public TDialog create() {
            return mDialog;
        }
    }
}
