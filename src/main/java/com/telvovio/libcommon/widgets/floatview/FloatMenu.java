/*
 * Provides an image view that the user can drag inside its parent, and that reports a tap to a
 * FloatMenuManager.OnFloatMenuClickListener. Its size comes from FloatMenuParams. On touch-down it
 * records the raw touch point and works out the drag limits. On move it shifts itself by the
 * change since the previous event, and getXPosi and getYPosi clamp the new position. On touch-up,
 * a gesture counts as a click when it lasted under 500 ms and the finger moved less than 5 px on
 * both axes.
 */
package com.telvovio.libcommon.widgets.floatview;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.view.MotionEvent;
import android.view.View;

/**
 * 悬浮菜单控件
 */

public class FloatMenu extends AppCompatImageView {

    /**
     * 菜单参数对象
     */
    private FloatMenuParams _param = null;

    /**
     * 点击监听
     */
    private FloatMenuManager.OnFloatMenuClickListener _listener = null;
    /**
     * 停止移动的最大屏幕高度
     */
    private float _maxY = -1;

    /**
     * 停止移动的最大屏幕宽度
     */
    private float _maxX;

    /**
     * 菜单原本所在位置
     */
    private float _originX = 0;
    /**
     * _originX and _originY keep the touch-down point for the whole gesture, while downX and downY
     * move with each MOVE event.
     */
    private float _originY = 0;
    private float _distanceX = 0;
    private float _distanceY = 0;

    private float downX = 0;
    private float downY = 0;
    private float moveX = 0;
    private float moveY = 0;

    /**
     * This is the wall-clock time of the touch-down, which ACTION_UP compares against the 500 ms
     * tap limit.
     */
    private long _down_time = 0;

    /**
     * Because the constructor is protected, the view can only be created from this package or from
     * a subclass.
     */
    protected FloatMenu(Context context, FloatMenuParams param, FloatMenuManager.OnFloatMenuClickListener listener){
        super(context);
        _param = param;
        _listener = listener;
    }

    /**
     * The size comes only from the params given to the constructor and ignores the parent's
     * measure specs.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //设置按钮的宽高
        this.setMeasuredDimension(_param.get_menuW(), _param.get_menuH());
    }

    /**
     * Returns true for every event so that the view receives the whole gesture. Each action branch
     * reads and updates the shared coordinate fields in order: DOWN, then MOVE, then UP.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //手指接触到屏幕
        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            downX = event.getRawX();
            downY = event.getRawY();

            _originX = downX;
            _originY = downY;
            moveX = downX;
            // moveX and moveY are reset to the down point, so a tap with no MOVE events measures a
            // distance of 0 at UP.
            moveY = downY;

            // The parent is cast to View. With a parent 720 px wide and this view 150 px wide, the
            // furthest the left edge can go is 570.
            _maxX = ((View) FloatMenu.this.getParent()).getWidth() - FloatMenu.this.getWidth();

            //获取手指触摸的底线距离
            if (_maxY == -1) {
                // The bottom limit is fixed only once, from the view's Y at the first touch. For
                // example, a Y of 1000 plus marginBot 100 gives 1100, and later drags reuse that
                // limit.
                _maxY = FloatMenu.this.getY() + _param.get_marginBot();
            }

            _down_time = System.currentTimeMillis();
        }
        //手指在屏幕移动
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            //获取偏移
            moveX = event.getRawX();
            moveY = event.getRawY();

            //设置移动坐标
            FloatMenu.this.setX(getXPosi(FloatMenu.this.getX()));
            FloatMenu.this.setY(getYPosi(FloatMenu.this.getY()));

            // Making the current point the new reference means the next MOVE adds only the change
            // since this event.
            downX = moveX;
            downY = moveY;
        }

        //手指离开屏幕
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The distances run from the gesture's start to its last move point, not along the
            // path, so a drag that returns to its start still counts as no movement.
            _distanceX = Math.abs(moveX - _originX);
            _distanceY = Math.abs(moveY - _originY);


            long time = System.currentTimeMillis() - _down_time;
            //点击时间小于500ms
            if (time < 500) {

                //没有发生移动,移动距离少于5px
                if (_distanceX < 5 && _distanceY < 5) {
                    if (_listener != null) {
                        _listener.onFloatMenuClick();
                    }
                }
            }
            // These are reset so the next gesture starts from zero.
            _distanceX = 0;
            _distanceY = 0;
            _down_time = 0;

        }
        return true;

    }

    /**
     * 维护xy的坐标情况
     */
    private float getXPosi(float currPosi) {
        // The new x is the current x plus the change since the last event, then clamped to the
        // range 0 to _maxX. For example, a current x of 50 with moveX 220 and downX 200 gives 70.
        float posi = currPosi + (moveX - downX);

        //控制左边
        if (posi < 0) {
            posi = 0;
        }
        //控制右边;
        if (posi > _maxX) {
            posi = _maxX;
        }
        return posi;
    }

    private float getYPosi(float currPosi) {
        // The new y is clamped to the range marginTop to _maxY. With the default marginTop of 300,
        // a computed y of 250 becomes 300.
        float posi = currPosi + (moveY - downY);
        //消息中心保护
        if (posi < _param.get_marginTop()) {
            posi = _param.get_marginTop();
        }
        //菜单按钮距离底部保护
        if (posi > _maxY) {
            posi = _maxY;
        }
        return posi;
    }



}
