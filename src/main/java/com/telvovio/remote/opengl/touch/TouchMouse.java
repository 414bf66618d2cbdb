/*
 * Turns touches inside a rectangle of this view into remote mouse messages and into pan and zoom
 * callbacks. Touch events go first to a GestureDetector. Its callbacks handle taps (single click),
 * a held second tap (left-button drag), a quick second tap (double click), long press (right click
 * plus drag) and single-finger scroll (panning). onTouchEvent handles two-finger input: it decides
 * between pinch and move, then reports distance changes to the MouseListener. The rectangle lines,
 * video size and border-out flags must be set before touches map to useful positions. All of this
 * state lives on the main looper and is shared by both paths and by the delayed Handler runnables.
 */
package com.telvovio.remote.opengl.touch;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.telvovio.libnative.JniMouse;
import com.telvovio.remote.widget.RemoteMsgSenderHelper;

import timber.log.Timber;

public class TouchMouse extends RelativeLayout {
    /**
     * Built in setGestureListener by every constructor; the OnTouchListener feeds each event to it
     * before the view's own onTouchEvent.
     */
    private GestureDetector _mGestureDetector;

    /**
     * Receives pan and scale callbacks; click, double-click and right-click sends also require it
     * to be non-null, although those messages go through RemoteMsgSenderHelper.
     */
    MouseListener _mouseListener;
    Handler _handler = new Handler(Looper.getMainLooper());

    /**
     * Midpoint of the two fingers at the first pinch move, used as the zoom anchor; 0/0 means not
     * yet captured, and ACTION_POINTER_UP resets both.
     */
    private float _mouseScaleX = 0;
    private float _mouseScaleY = 0;
    /**
     * Updated by onTouchEvent and read by onScroll, so panning only happens while exactly one
     * finger is down.
     */
    int _pointerCount = 1;
    Boolean _isScaling = false;
    private float _startYLine = 0;
    private float _endYLine = 0;
    private float _startXLine = 0;
    private float _endXLine = 0;

    /**
     * All four border flags start true, so onScroll cannot pan in any direction until
     * setAllBoarderOut or the axis setters clear them.
     */
    private Boolean _isLeftOut = true;
    private Boolean _isRightOut = true;
    private Boolean _isTopOut = true;
    private Boolean _isBottomOut = true;

    private int _vedioWidth = 0;
    private int _vedioHeight = 0;

    //move direct
    int _direct = 1;
    private int _quadrant = 2;

    private int _screenWidth = 0;
    private int _screenHeight = 0;

    private float _widthMidleLine = 0;
    private float _heightMidleLine = 0;

    /**
     * Press and release times of the second tap; onDoubleTap treats the pair as a double click
     * only when the press lasted between 1 and 199 ms.
     */
    long SECOND_DOWN_TIME = 0, SECOND_UP_TIME = 0;
    Boolean _isSecondDown = false;
    /**
     * Set when a held second tap becomes a drag; while true, single-finger events send moves, and
     * setDoubleDragUp sends the matching left-up.
     */
    Boolean _isLeftMouseDown = false;
    Boolean _isLongClickDown = false;
    private Boolean _isDoubleFinger = true;
    private int _mouseOffsetX = 0, _mouseOffsetY = 0;

    public TouchMouse(Context context) {
        super(context);
        setGestureListener(context);
    }

    public TouchMouse(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setGestureListener(context);
    }

    public TouchMouse(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGestureListener(context);
    }

    public void set_mouseListener(MouseListener _mouseListener) {
        this._mouseListener = _mouseListener;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setGestureListener(Context context) {
        _mGestureDetector = new GestureDetector(context, gestureListener);
        setLongClickable(true);
        // The View dispatcher skips onTouchEvent whenever this listener returns true, so
        // onTouchEvent sees only the events the detector reports as unhandled.
        setOnTouchListener((v, event) -> _mGestureDetector.onTouchEvent(event));
    }

    public void setVedioWH(int width, int height) {
        _vedioWidth = width;
        _vedioHeight = height;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw action is compared without masking, so only the last pointer lifting resets the
        // drag, scale and classifier state here.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            _isLongClickDown = false;
            _isLeftMouseDown = false;
            _isScaling = false;
            _isSecondDown = false;

            detach_times = 0;
            detach_move_times = 0;
        }
        // While a left-drag or long-press is active and one finger is down, every event moves the
        // remote cursor to the finger position.
        if (event.getPointerCount() == 1 && _isLeftMouseDown || event.getPointerCount() == 1 && _isLongClickDown) {
            Timber.e("onDragEvent 拖拽事件 发送移动");
            sendDoubleMousePosi(event.getX(), event.getY());
        }
        _pointerCount = event.getPointerCount();
        if (_pointerCount == 2) {
            _isDoubleFinger = true;
            _isLongClickDown = false;
            onMultiFingerEvent(event);
        } else if (_pointerCount == 1) {
            _isDoubleFinger = false;
        } else {
            // Three or more fingers are left unhandled and leave _isDoubleFinger unchanged.
            return false;
        }
        return true;
    }

    private void onMultiFingerEvent(MotionEvent event) {

        // A second finger arriving during a held second tap ends that drag by releasing the left
        // button at the current position.
        if (_isSecondDown) {//双指且第二根手指按下，第二根手指抬起, 恢复鼠标
            _isSecondDown = false;
            setDoubleDragUp(event.getX(), event.getY());
        }
        float pressedX_f, pressedX_s;
        float pressedY_f, pressedY_s;
        float fingerDis;
        int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_POINTER_DOWN:
                // Records both start points and their distance so the first move has a baseline
                // for per-finger deltas and distance change.
                _isScaling = true;
                _lastTouchX_1 = event.getX(0);
                _lastTouchY_1 = event.getY(0);

                _lastTouchX_2 = event.getX(1);
                _lastTouchY_2 = event.getY(1);

                _lastFingerDis = spacingTwoPoint(_lastTouchX_1, _lastTouchY_1, _lastTouchX_2, _lastTouchY_2);
                Timber.e("ACTION_POINTER_DOWN _lastFingerDis:" + _lastFingerDis);
                break;
            // Lifting one of two fingers clears the pinch decision and the classifier counters, so
            // the next two-finger gesture is judged afresh.
            case MotionEvent.ACTION_POINTER_UP:
                Timber.e("ACTION_POINTER_UP");
                _isScaling = false;
                _isScaleTag = false;
                _lastFingerDis = 0;

                detach_times = 0;
                detach_move_times = 0;
                _mouseScaleX = _mouseScaleY = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                pressedX_f = event.getX(0);
                pressedY_f = event.getY(0);

                pressedX_s = event.getX(1);
                pressedY_s = event.getY(1);
                fingerDis = spacingTwoPoint(pressedX_f, pressedY_f, pressedX_s, pressedY_s);
                // After pinch is decided, each move reports the change in finger distance, e.g.
                // 100 px apart then 110 px gives onScale(10).
                if (_isScaleTag) {
                    if (_mouseScaleX == 0 && _mouseScaleY == 0) {
                        _mouseScaleX = (pressedX_f + pressedX_s) / 2;
                        _mouseScaleY = (pressedY_f + pressedY_s) / 2;
                        _quadrant = valuateQuadrant();
                    }
                    onScale(fingerDis - _lastFingerDis);
                } else {
                    identifyGesture(pressedX_f, pressedY_f, pressedX_s, pressedY_s);
                }
                // Last positions and distance are updated on every move, so deltas are per event,
                // not from the gesture start.
                _lastTouchX_1 = pressedX_f;
                _lastTouchX_2 = pressedX_s;
                _lastTouchY_1 = pressedY_f;
                _lastTouchY_2 = pressedY_s;
                _lastFingerDis = fingerDis;
                break;
        }
    }

    /**
     * Classifies a two-finger move by how far apart the two fingers' movement directions are:
     * directions within 20 degrees count as moving together, anything else as pinching.
     */
    private void identifyGesture(float pressedX_f, float pressedY_f, float pressedX_s, float pressedY_s) {

        float first_finger_move_dis_x = pressedX_f - _lastTouchX_1;
        float first_finger_move_dis_y = pressedY_f - _lastTouchY_1;

        float second_finger_move_dis_x = pressedX_s - _lastTouchX_2;
        float second_finger_move_dis_y = pressedY_s - _lastTouchY_2;

        // Moves under 2 px on every axis of both fingers are ignored and do not count toward the
        // classifier.
        if (Math.abs(first_finger_move_dis_x) < 2f
                && Math.abs(first_finger_move_dis_y) < 2f
                && Math.abs(second_finger_move_dis_x) < 2f
                && Math.abs(second_finger_move_dis_y) < 2f) {
            Timber.e("无成型手势");
            return;
        }

        double firstF = getAngle(first_finger_move_dis_x, first_finger_move_dis_y);
        double secondF = getAngle(second_finger_move_dis_x, second_finger_move_dis_y);
        Timber.e("两根手指方向： firstF：" + firstF + ", secondF:" + secondF);

        double angSub = 0;
        // Same-sign angles subtract directly; opposite signs are wrapped to the shorter arc, e.g.
        // 170 and -170 give 340, then 360 - 340 = 20, which is not under 20 and so counts as
        // pinching.
        if (firstF > 0 && secondF > 0) {
            angSub = firstF - secondF;
            Timber.e("if-1 angSub:" + angSub);
        } else if (firstF < 0 && secondF < 0) {
            angSub = firstF - secondF;
            Timber.e("if-2 angSub:" + angSub);
        } else if (firstF > 0 && secondF < 0) {
            angSub = firstF - secondF;
            if (angSub > 180) {
                Timber.e("if-3 angSub > 180");
                angSub = 360 - angSub;
            }
            Timber.e("if-3 angSub:" + angSub);
        } else if (firstF < 0 && secondF > 0) {
            angSub = secondF - firstF;
            if (angSub > 180) {
                Timber.e("if-4 angSub > 180");
                angSub = 360 - angSub;
            }
            Timber.e("if-4 angSub:" + angSub);
        } else if (firstF == 0 || secondF == 0) {
            angSub = firstF + secondF;
            Timber.e("if-5 angSub:" + angSub);
        }
        detach_times++;
        if (Math.abs(angSub) < 20) {
            detach_move_times++;
            Timber.e("移动");
        } else {
            Timber.e("缩放");
        }
        // The decision is made only on the second counted move: pinch if neither move was
        // parallel, otherwise the counter passes 2 and pinch is never set until the counters
        // reset.
        if (detach_times == 2 && detach_move_times <= 0) {
            _isScaleTag = true;
            Timber.e("**********************************************判定缩放手势");
        }
    }

    /**
     * Converts a movement vector to degrees in the range -180 to 180; screen y grows downward, so
     * positive angles mean downward motion.
     */
    private double getAngle(float xMove, float yMove) {
        return Math.atan2(yMove, xMove) * 180 / Math.PI;
    }

    /**
     * Maps a view position to remote coordinates and sends a cursor move, suppressed while two
     * fingers are scaling.
     */
    public void sendDoubleMousePosi(float x, float y) {
        if (_isScaling) {
            return;
        }
        RemoteMsgSenderHelper.getInstance().sendMouceMove(getRemoteX(x), getRemoteY(y));
    }


    /**
     * X 轴或者斜X轴的移动时，应先处理X方向的偏移
     */
    final void doXDirectDoubleMove(float fixDistanceX, float fixDistanceY) {
        // The main horizontal pan is applied first; vertical drift is applied too unless both top
        // and bottom are out, since the content then cannot scroll vertically.
        doXDirectDoubleScroll(fixDistanceX);
        if (!isHLessThanScreenH()) {
            //小于X方向则有Y方向的偏移
            doYDirectSmallDoubleScroll(fixDistanceY);
        }
    }

    final boolean isXDireatMove() {
        return _direct == 1 || _direct == 2;
    }

    private void doXDirectDoubleScroll(float fixDistanceX) {
        if (_direct == 1) {
            //左
            doScreenDoubleLeft(fixDistanceX);
        }
        if (_direct == 2) {
            //右
            doScreenDoubleRight(fixDistanceX);
        }
    }

    /**
     * Rightward pan is blocked when the left border is out, and leftward pan when the right border
     * is out.
     */
    private void doScreenDoubleRight(float fixDistanceX) {
        if (_isLeftOut) {
            Timber.e("到左了");
            return;
        }
        doScrollScreenX(fixDistanceX);
    }

    private void doScreenDoubleLeft(float fixDistanceX) {
        if (_isRightOut) {
            Timber.e("到右了");
            return;
        }
        doScrollScreenX(fixDistanceX);
    }

    private void doYDirectSmallDoubleScroll(float fixDistanceY) {
        // onScroll distance is previous minus current, so a non-negative value means the finger
        // moved up; that path is blocked by _isBottomOut.
        if (fixDistanceY >= 0) {
            doScreenDoubleTop(fixDistanceY);
        } else {
            doScreenDoubleBot(fixDistanceY);
        }
    }

    private void doScreenDoubleTop(float fixDistanceY) {
        if (_isBottomOut) {
            Timber.e("底部贴边");
            return;
        }
        doScrollScreenY(fixDistanceY);
    }

    private void doScreenDoubleBot(float fixDistanceY) {
        if (_isTopOut) {
            Timber.e("顶了贴边");
            return;
        }
        doScrollScreenY(fixDistanceY);
    }

    /**
     * Y 轴或者斜Y轴的移动时，应先处理Y方向的偏移
     */
    final void doYDireactDoubleMove(float fixDistanceX, float fixDistanceY) {
        Timber.e("doYDireactDoubleMove yDist:" + fixDistanceY);

        // Mirror of doXDirectDoubleMove: vertical pan first, horizontal drift only when the
        // content can scroll horizontally.
        doYDirectDoubleScroll(fixDistanceY);
        if (!isWLessThanScreen()) {
            //只有宽小于显示屏， 也就是左滑或右滑， 才不用处理与其方向相反
            doXDirectSmallDoubleScroll(fixDistanceX);
        }
    }

    private void doYDirectDoubleScroll(float fixDistanceY) {
        Timber.e("doYDirectDoubleScroll  _direct:" + _direct);
        if (_direct == 3) {
            //上
            doScreenDoubleTop(fixDistanceY);
        } else if (_direct == 4) {
            //下
            doScreenDoubleBot(fixDistanceY);
        }
    }

    private void doXDirectSmallDoubleScroll(float fixDistanceX) {
        if (fixDistanceX >= 0) {
            doScreenDoubleLeft(fixDistanceX);
        } else {
            doScreenDoubleRight(fixDistanceX);
        }
    }


    private float _lastTouchX_1;
    private float _lastTouchY_1;
    private float _lastTouchX_2;
    private float _lastTouchY_2;
    private float _lastFingerDis;


    /**
     * Also sets _isScaleTag, but only when a listener is present.
     */
    private void onScale(float lastDis) {
        if (_mouseListener != null) {
            _isScaleTag = true;
            _mouseListener.OnScreenScale(lastDis);
        }
    }

    /**
     * Euclidean distance between the two touch points.
     */
    private float spacingTwoPoint(float x1, float y1, float x2, float y2) {
        float x = Math.abs(x1 - x2);
        float y = Math.abs(y1 - y2);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Counters for identifyGesture: counted moves and how many of those were parallel; reset on
     * last-finger up and on pointer up.
     */
    private int detach_times = 0;
    private int detach_move_times = 0;

    private Boolean _isScaleTag = false;

    /**
     * Static, so the 300 ms click throttle is shared by every TouchMouse instance.
     */
    private static long lastClickTime;

    /**
     * Every call records its own time, so calls at 1000, 1200 and 1500 ms return true, false, true
     * (1500 - 1200 = 300 passes).
     */
    public static boolean isCanSendClick() {
        long time = System.currentTimeMillis();
        boolean flag = time - lastClickTime >= 300;
        lastClickTime = time;
        Timber.e("是否能发送单击标志 flag：" + flag);
        return flag;
    }

    /**
     * 右手按下后 要发送弹起消息
     *
     * @param x 最后双指松开的一根手指position
     * @param y 最后双指松开的一根手指position
     */
    final void setDoubleDragUp(float x, float y) {
        // Sends left-up only if a left-down was scheduled; clearing the flag also stops a pending
        // delayed left-down from firing.
        if (!_isLeftMouseDown) {
            return;
        }
        _isLeftMouseDown = false;
        RemoteMsgSenderHelper.getInstance().sendMouceLeftUp(getRemoteX(x), getRemoteY(y));
        Timber.e("发送左键弹起");
    }

    /**
     * Example: second press at 1000 ms, release at 1150 ms gives 150, which is under 200, so a
     * double click is sent unless scaling.
     */
    public void onDoubleTap(float x, float y) {
        Boolean isDoubleClick = false;
        if ((SECOND_UP_TIME - SECOND_DOWN_TIME) > 0 && (SECOND_UP_TIME - SECOND_DOWN_TIME) < 200) {
            isDoubleClick = true;
        }
        if (!_isScaling && isDoubleClick) {
            if (_mouseListener != null) {
                Timber.e("双击 x：" + x + ", y:" + y);
                RemoteMsgSenderHelper.getInstance().sendMouceDoubleClick(getRemoteX(x), getRemoteY(y));
            }
        }

    }

    private int valuateQuadrant() {
        return JniMouse.valuateQuadrant(_mouseScaleX, _startXLine, _endXLine, _mouseScaleY, _startYLine, _endYLine);
    }


    /**
     * Adapter from GestureDetector callbacks to remote mouse actions; most callbacks first reject
     * events outside the active rectangle.
     */
    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        Long downTime;
        // Taps counted since the last onDown; the delayed check in onSingleTapUp sends a click
        // only if the count is still 1.
        int tapN = 0;

        @Override
        public boolean onDown(MotionEvent e) {
            Timber.e("onDown");
            if (!isActtive(e)) {
                Timber.e("onDown范围外");
                return false;

            }
            tapN = 0;
            // Reset on every press in range; out-of-range presses return false, leaving the event
            // unhandled.
            downTime = System.currentTimeMillis();
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {
            Timber.e("onShowPress");
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (!isActtive(e)) {
                Timber.e("onSingleTapUp范围外");
                return true;
            }
            tapN++;
            Timber.e("onShowPress tapN：" + tapN);
            // The click is decided 5 ms later from tapN rather than immediately, and is skipped if
            // a pinch started in the meantime.
            _handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (tapN == 1) {//发送单击标志
                        if (!_isScaling && _mouseListener != null) {
                            tapN = 0;
                            Timber.e("发送单击 识别时间：" + (System.currentTimeMillis() - downTime));
                            RemoteMsgSenderHelper.getInstance().sendMouceSingleClick(getRemoteX(e.getX()), getRemoteY(e.getY()));
                        }
                    }
                }
            }, 5);
            return false;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            Timber.e("onDoubleTapEvent");
            if (!isActtive(e)) {
                Timber.e("onDoubleTapEvent范围外");
                return true;
            }
            switch (e.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    _isSecondDown = true;
                    SECOND_DOWN_TIME = System.currentTimeMillis();
                    // Holding the second tap for 200 ms turns it into a drag: the left-down flag
                    // is set at once, but the message is sent 150 ms later at the position
                    // captured now.
                    _handler.postDelayed(() -> {
                        if (_isSecondDown && !_isLeftMouseDown) {
                            //先发送mouse down
                            _isLeftMouseDown = true;
                            Timber.e("触发拖拽");
                            Long x = getRemoteX(e.getX());
                            Long y = getRemoteY(e.getY());
                            _handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Skips sending if the drag was released or cancelled in the
                                    // 150 ms gap.
                                    if (!_isLeftMouseDown) {
                                        return;
                                    }
                                    RemoteMsgSenderHelper.getInstance().sendMouceLeftDown(x, y);
                                    Timber.e("发送左键按下");
                                }
                            }, 150);
                        }
                    }, 200);
                    Timber.e("onDoubleTapEvent ACTION_DOWN");
                    break;
                case MotionEvent.ACTION_UP:
                    _isSecondDown = false;
                    SECOND_UP_TIME = System.currentTimeMillis();
                    // Release order matters: double-click detection first, then any left-up owed
                    // by a drag.
                    TouchMouse.this.onDoubleTap(e.getX(), e.getY());
                    setDoubleDragUp(e.getX(), e.getY());
                    Timber.e("onDoubleTapEvent ACTION_UP");
                    break;
            }
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            Timber.e("onLongPress");
            if (!isActtive(e)) {
                Timber.e("onLongPress范围外");
                return;
            }
            // Right click happens only for a single-finger press that is not part of a second tap;
            // _isLongClickDown then lets onTouchEvent drag the cursor.
            if (!_isScaling && !_isSecondDown && _mouseListener != null) {
                Timber.e("长按 X：" + e.getX() + ", Y:" + e.getY());
                _isLongClickDown = true;
                RemoteMsgSenderHelper.getInstance().sendMouceRightClick(getRemoteX(e.getX()), getRemoteY(e.getY()));
            }
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // 滑动, 单指滑动开始后 抬起执行
            Timber.e("onFling");
            return false;
        }

        /**
         * 次方法并不单纯是滑动事件，而是包含了滑动事件 和 双指拖拽事件
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            Timber.e("onScroll");
            if (!isActtive(e2)) {
                Timber.e("onScroll范围外");
                return true;
            }

            if (!_isScaling) {//是否缩放
                if (_pointerCount == 1) {
                    // Direction comes from the native helper; the 1.5 factor scales distances,
                    // e.g. distanceX 10 becomes 15.
                    _direct = JniMouse.getMouseMoveDirect(distanceX, distanceY);

                    float fixDistanceX = (float) (distanceX * 1.5);//忽略走轴误差
                    float fixDistanceY = (float) (distanceY * 1.5);//忽略走同轴误差
                    if (isXDireatMove()) {
                        doXDirectDoubleMove(fixDistanceX, fixDistanceY);
                    } else {
                        doYDireactDoubleMove(fixDistanceX, fixDistanceY);
                    }
                }
            }
            return false;
        }


    };

    /**
     * X is negated so the listener receives finger displacement; Y is passed with onScroll's
     * previous-minus-current sign.
     */
    private void doScrollScreenX(float fixDistanceX) {
        if (_mouseListener != null) {
            _mouseListener.OnScreenScrollX(-fixDistanceX);
        }
    }

    private void doScrollScreenY(float fixDistanceY) {
        if (_mouseListener != null) {
            _mouseListener.OnScreenScrollY(fixDistanceY);
        }
    }

    /**
     * Host callbacks for panning and zooming; the size getters are not called in this class.
     */
    public interface MouseListener {
        void OnScreenScrollX(float distanceX);

        void OnScreenScrollY(float distanceY);

        void OnScreenScale(float lastDis);

        float getScreenW();

        float getScreenH();
    }

    /**
     * True only when both horizontal borders are out, meaning neither horizontal pan direction is
     * allowed.
     */
    private boolean isWLessThanScreen() {
        return _isLeftOut && _isRightOut;
    }

    private boolean isHLessThanScreenH() {
        return _isTopOut && _isBottomOut;
    }


    /**
     * Adds the offset, then lets JniMouse map the position using the rectangle lines and video
     * width; the result is boxed.
     */
    final Long getRemoteX(float positionX) {
        return JniMouse.getRemoteX(positionX + _mouseOffsetX, _startXLine, _endXLine, _vedioWidth);
    }

    final Long getRemoteY(float positionY) {
        return JniMouse.getRemoteY(positionY + _mouseOffsetY, _startYLine, _endYLine, _vedioHeight);
    }


    /**
     * @param _startXLine x 线条位置
     * @param _endXLine   x 线条位置
     * @param _startYLine y线条位置
     * @param _endYLine   y线条位置
     */
    public void setBoardValue(float _startXLine, float _endXLine, float _startYLine, float _endYLine) {
        this._startXLine = _startXLine;
        this._endXLine = _endXLine;
        this._startYLine = _startYLine;
        this._endYLine = _endYLine;
    }

    public void setXBoradValue(float _startXLine, float _endXLine) {
        this._startXLine = _startXLine;
        this._endXLine = _endXLine;
    }

    public void setYBoradValue(float _startYLine, float _endYLine) {
        this._startYLine = _startYLine;
        this._endYLine = _endYLine;
    }


    public void setAllBoarderOut(boolean isLeftOut, boolean isRightOut, boolean isTopOut, boolean isBottomOut) {
        this._isLeftOut = isLeftOut;
        this._isRightOut = isRightOut;
        this._isTopOut = isTopOut;
        this._isBottomOut = isBottomOut;
    }

    public void setXBoardOut(boolean isLeftOut, boolean isRightOut) {
        this._isLeftOut = isLeftOut;
        this._isRightOut = isRightOut;
    }

    public void setYBoardOut(boolean isTopOut, boolean isBottomOut) {
        this._isTopOut = isTopOut;
        this._isBottomOut = isBottomOut;
    }


    /**
     * Inclusive bounds; with all lines at their initial 0, only the point (0,0) counts as inside.
     */
    final boolean isActtive(MotionEvent e) {
        return e.getX() >= _startXLine
                && e.getX() <= _endXLine
                && e.getY() >= _startYLine
                && e.getY() <= _endYLine;
    }

    /**
     * Pinch anchor from the first scale move, or 0 when no pinch is in progress.
     */
    public float get_mouseX() {
        return _mouseScaleX;
    }

    public float get_mouseY() {
        return _mouseScaleY;
    }

    public int getQuadrant() {
        return _quadrant;
    }


    public void setScreenWidth(int _screenWidth) {
        this._screenWidth = _screenWidth;
        // Integer division runs before widening, so a width of 1081 gives a midline of 540.
        _widthMidleLine = _screenWidth / 2;
    }

    public void setScreenHeight(int _screenHeight) {
        this._screenHeight = _screenHeight;
        _heightMidleLine = _screenHeight / 2;
    }

    public boolean isXCenter() {
        return true;
    }

    public boolean isYCenter() {
        return true;
    }

}
