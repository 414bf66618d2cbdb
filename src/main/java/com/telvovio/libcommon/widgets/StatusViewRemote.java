/*
 * Same placeholder as StatusView, but its height comes from
 * NotchPhoneUtils.getStatusHeightOfRemote instead of getStatusHeight; the width is still the full
 * screen width and the parent's constraints are ignored.
 */
package com.telvovio.libcommon.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.telvovio.libcommon.utils.NotchPhoneUtils;
import com.telvovio.libcommon.utils.SystemUtils;

/**
 * 控制屏幕顶部的占位View remote
 */
public class StatusViewRemote extends View {
    public StatusViewRemote(Context context) {
        super(context);
    }

    public StatusViewRemote(Context context, @android.support.annotation.Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public StatusViewRemote(Context context, @android.support.annotation.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces whatever size super.onMeasure set, so layout_width and layout_height attributes
        // have no effect.
        setMeasuredDimension(SystemUtils.getScreenWidth(), NotchPhoneUtils.getStatusHeightOfRemote());
    }
}
