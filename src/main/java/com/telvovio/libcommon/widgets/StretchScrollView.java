/*
 * ScrollView that tells a listener about an upward or downward drag once the finger has moved more
 * than 30 pixels vertically in one gesture, then holds back further reports for 500 ms using a
 * Timer. Touch handling only watches the events and still passes each one to the base class, so
 * normal scrolling goes on.
 */
package com.telvovio.libcommon.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import java.util.Timer;
import java.util.TimerTask;

import timber.log.Timber;

/**
 * 监听上下滑动的ScrollView
 **/
public class StretchScrollView extends ScrollView {
    /**
     * Threshold on accumulated vertical travel, in MotionEvent pixel coordinates.
     */
    private float _standYMoveDis = 30;//正常判定的移动距离
    private float _lastx = 0;//前一次的x值
    private float _lasty = 0;//上一次的y值
    private float _distanceY = 0;//当前触点的移动距离（y轴）
    private Timer _timer;
    /**
     * Cleared when a report fires and set back by the timer task, which runs on the Timer's own
     * thread.
     */
    private Boolean _canChange = true;
    private StretchScrollViewListener scrollViewListener = null;

    public StretchScrollView(Context context) {
        super(context);
    }

    public StretchScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StretchScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setStretchScrollViewListener(StretchScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float x = ev.getX();
                float y = ev.getY();
                // The first move of a gesture only records a start point; a stored y of 0 means no
                // start point yet.
                if (_lasty == 0) {
                    _lasty = y;
                    _lastx = x;
                } else {
                    float deltaX = x - _lastx;
                    float deltaY = y - _lasty;
                    //移动总距离
                    _distanceY = _distanceY + Math.abs(deltaY);
                    //向上移动
                    if ((_distanceY > _standYMoveDis) && (deltaY < 0) && _canChange) {
                        Timber.e("向上移动规定距离");
                        _canChange = false;
                        scrollViewListener.onScrollUp();
                        startTimer();
                    }
                    //向下移动
                    if ((_distanceY > _standYMoveDis) && (deltaY > 0) && _canChange) {
                        Timber.e("向下移动规定距离");
                        _canChange = false;
                        scrollViewListener.onScrollDown();
                        startTimer();
                    }
                    // The distance is not reset after a report, so if the gesture goes on past the
                    // 500 ms wait, the next move fires again.
                    _lastx = x;
                    _lasty = y;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Lifting the finger clears the start point and the travel for the next gesture.
                _lastx = 0;
                _lasty = 0;
                _distanceY = 0;
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void startTimer() {
        // Cancelling the old timer leaves only the newest 500 ms re-enable pending.
        if (_timer != null) {
            _timer.cancel();
            _timer = null;
        }
        _timer = new Timer();
        _timer.schedule(new TimerTask() {
            @Override
            public void run() {
                _canChange = true;
            }
        }, 500);
    }

    public interface StretchScrollViewListener {
        void onScrollUp();

        void onScrollDown();
    }
}
