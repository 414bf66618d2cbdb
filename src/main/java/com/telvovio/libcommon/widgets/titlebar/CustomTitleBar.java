package com.telvovio.libcommon.widgets.titlebar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvovio.libcommon.R;

/**
 * 标题栏: 左侧返回按钮, 中间标题, 右侧文字或图标按钮.
 * 布局属性 leftImage / leftTitle / middleTitle / rightTitle / rightImage; 右侧文字为空或图标为 0 时不显示.
 * 左键回调 onLeftClick, 右侧文字和图标都回调 onRightButton1Click.
 */
public class CustomTitleBar extends RelativeLayout implements View.OnClickListener {

    private TextView _tvLeft;
    private TextView _tvMiddle;
    private TextView _tvRight;
    private ImageView _ivRight;

    private int _leftImage = R.drawable.ic_back_selecter;
    private String _leftTitle = "";

    private TitleClickListener _listener;

    public CustomTitleBar(Context context) {
        this(context, null);
    }

    public CustomTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.common_title_bar, this, true);
        setMinimumHeight((int) (48 * getResources().getDisplayMetrics().density));
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
        _tvLeft = findViewById(R.id.title_bar_left);
        _tvMiddle = findViewById(R.id.title_bar_middle);
        _tvRight = findViewById(R.id.title_bar_right);
        _ivRight = findViewById(R.id.title_bar_right_img);
        _tvLeft.setOnClickListener(this);
        _tvRight.setOnClickListener(this);
        _ivRight.setOnClickListener(this);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomTitleBar);
        _leftImage = a.getResourceId(R.styleable.CustomTitleBar_leftImage, R.drawable.ic_back_selecter);
        _leftTitle = a.getString(R.styleable.CustomTitleBar_leftTitle);
        String middle = a.getString(R.styleable.CustomTitleBar_middleTitle);
        String right = a.getString(R.styleable.CustomTitleBar_rightTitle);
        int rightImage = a.getResourceId(R.styleable.CustomTitleBar_rightImage, 0);
        a.recycle();

        updateLeft();
        setMiddleTitle(middle);
        setRightTitle(right);
        setRightImage(rightImage);
    }

    /**
     * 左键以图片为底; 没有文字时显示"返回".
     */
    private void updateLeft() {
        _tvLeft.setBackgroundResource(_leftImage);
        _tvLeft.setText(TextUtils.isEmpty(_leftTitle) ? "返回" : _leftTitle);
        _tvLeft.setTextColor(_leftImage == R.drawable.ic_back_selecter
                ? Color.WHITE : getResources().getColor(R.color.common_txt_color_btn));
    }

    public void setLeftTitle(String title) {
        _leftTitle = title;
        updateLeft();
    }

    public void setLeftImage(int res) {
        _leftImage = res;
        updateLeft();
    }

    public void setMiddleTitle(String title) {
        _tvMiddle.setText(title == null ? "" : title);
    }

    public void setRightTitle(String title) {
        _tvRight.setText(title == null ? "" : title);
        _tvRight.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
    }

    public void setRightImage(int res) {
        if (res == 0) {
            _ivRight.setVisibility(GONE);
        } else {
            _ivRight.setImageResource(res);
            _ivRight.setVisibility(VISIBLE);
        }
    }

    public TextView getTvRight() {
        return _tvRight;
    }

    public void setTitleClickListener(TitleClickListener listener) {
        _listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (_listener == null) {
            return;
        }
        if (v == _tvLeft) {
            _listener.onLeftClick();
        } else {
            _listener.onRightButton1Click();
        }
    }

    public interface TitleClickListener {
        void onLeftClick();

        void onRightButton1Click();

        void onRightButton2Click();
    }
}
