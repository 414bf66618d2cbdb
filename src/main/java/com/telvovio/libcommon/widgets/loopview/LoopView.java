package com.telvovio.libcommon.widgets.loopview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import java.util.concurrent.ScheduledFuture;

/**
 * 滚轮选择器. SmoothScrollTimerTask 每一步改 totalScrollY 并发消息 1000 (重绘),
 * 滚动结束时取消任务并发消息 3000.
 */
public class LoopView extends View {

    static final int MSG_INVALIDATE = 1000;
    static final int MSG_SCROLL_END = 3000;

    int totalScrollY;
    ScheduledFuture<?> mFuture;

    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_INVALIDATE || msg.what == MSG_SCROLL_END) {
                invalidate();
            }
        }
    };

    public LoopView(Context context) {
        super(context);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void cancelFuture() {
        if (mFuture != null && !mFuture.isCancelled()) {
            mFuture.cancel(true);
            mFuture = null;
        }
    }
}
