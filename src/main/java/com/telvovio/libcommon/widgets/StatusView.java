/*
 * Blank view that measures as screen width by status-bar height, as reported by SystemUtils and
 * NotchPhoneUtils, whatever the parent allows; it reserves that space at the top of a layout.
 */
package com.telvovio.libcommon.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.telvovio.libcommon.utils.NotchPhoneUtils;
import com.telvovio.libcommon.utils.SystemUtils;

/**
 * 控制屏幕顶部的占位View
 */
public class StatusView extends View {
    public StatusView(Context context) {
        super(context);
    }

    public StatusView(Context context, @android.support.annotation.Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public StatusView(Context context, @android.support.annotation.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The base measure runs first and is then replaced by the fixed size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(SystemUtils.getScreenWidth(), NotchPhoneUtils.getStatusHeight());
    }
}
