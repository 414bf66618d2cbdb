package com.telvovio.libcommon.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * 搜索框: 未获得焦点且没有输入时, 左侧图标和提示文字居中显示; 获得焦点或有输入后靠左.
 * 图标、提示和软键盘按钮用标准属性 drawableLeft / hint / imeOptions 设置.
 */
public class IconCenterSearchView extends AppCompatEditText {

    public IconCenterSearchView(Context context) {
        super(context);
    }

    public IconCenterSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IconCenterSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isFocused() || !TextUtils.isEmpty(getText())) {
            super.onDraw(canvas);
            return;
        }
        // 内容宽度 = 图标 + 间距 + 提示文字
        float contentWidth = 0;
        Drawable left = getCompoundDrawables()[0];
        if (left != null) {
            contentWidth += left.getIntrinsicWidth() + getCompoundDrawablePadding();
        }
        CharSequence hint = getHint();
        if (hint != null) {
            contentWidth += getPaint().measureText(hint.toString());
        }
        float space = getWidth() - getPaddingLeft() - getPaddingRight() - contentWidth;
        canvas.save();
        canvas.translate(Math.max(0, space / 2), 0);
        super.onDraw(canvas);
        canvas.restore();
    }
}
