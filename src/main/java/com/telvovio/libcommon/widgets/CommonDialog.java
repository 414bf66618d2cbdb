package com.telvovio.libcommon.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * 通用弹窗: 由 Builder 指定样式、布局、尺寸(px)和文字.
 */
public class CommonDialog extends Dialog {

    private CommonDialog(Builder builder) {
        super(builder.context, builder.style);
        setContentView(builder.view);
        setCanceledOnTouchOutside(builder.cancelTouchout);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = builder.width;
            params.height = builder.height;
            window.setAttributes(params);
        }
    }

    public static Builder getBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private int style;
        private int width = WindowManager.LayoutParams.WRAP_CONTENT;
        private int height = WindowManager.LayoutParams.WRAP_CONTENT;
        private boolean cancelTouchout;
        private View view;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder style(int resStyle) {
            style = resStyle;
            return this;
        }

        public Builder heightpx(int val) {
            height = val;
            return this;
        }

        public Builder widthpx(int val) {
            width = val;
            return this;
        }

        public Builder cancelTouchout(boolean val) {
            cancelTouchout = val;
            return this;
        }

        public Builder view(int resView) {
            view = LayoutInflater.from(context).inflate(resView, null);
            return this;
        }

        /**
         * 设置布局中某个 TextView 的文字, 需在 view() 之后调用.
         */
        public Builder setViewTxt(int viewRes, String text) {
            ((TextView) view.findViewById(viewRes)).setText(text);
            return this;
        }

        public CommonDialog build() {
            return new CommonDialog(this);
        }
    }
}
