package com.telvovio.libcommon.widgets.settingview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvovio.libcommon.R;

/**
 * 设置项: 左侧名称(leftText), 右侧说明(rightText)和箭头, 点击整行回调.
 */
public class LSettingItem extends LinearLayout {

    private TextView _tvLeft;
    private TextView _tvRight;
    private OnLSettingItemClick mOnLSettingItemClick;

    public LSettingItem(Context context) {
        this(context, null);
    }

    public LSettingItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (15 * getResources().getDisplayMetrics().density);
        setPadding(pad, 0, pad, 0);
        setMinimumHeight((int) (50 * getResources().getDisplayMetrics().density));
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
        LayoutInflater.from(context).inflate(R.layout.common_setting_item, this, true);
        _tvLeft = findViewById(R.id.setting_item_left);
        _tvRight = findViewById(R.id.setting_item_right);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LSettingItem);
        _tvLeft.setText(a.getString(R.styleable.LSettingItem_leftText));
        _tvRight.setText(a.getString(R.styleable.LSettingItem_rightText));
        a.recycle();

        setOnClickListener(v -> {
            if (mOnLSettingItemClick != null) {
                mOnLSettingItemClick.click(v);
            }
        });
    }

    public void setmOnLSettingItemClick(OnLSettingItemClick listener) {
        mOnLSettingItemClick = listener;
    }

    public void setRightText(String text) {
        _tvRight.setText(text);
    }

    /**
     * @param colorRes 颜色资源 id
     */
    public void setRightTextColor(int colorRes) {
        _tvRight.setTextColor(getResources().getColor(colorRes));
    }

    public interface OnLSettingItemClick {
        void click(View v);
    }
}
