/*
 * Turns touch input on an Android layout into remote mouse actions. It keeps a pointer position
 * (_mouseX, _mouseY) and draws it by scrolling the layout's content to the negated position.
 * JniMouse converts that position into remote coordinates, and RemoteMsgSenderHelper sends them as
 * moves, clicks, double clicks, right clicks and left-button drags. One-finger input goes through
 * a GestureDetector into doMouceAndScreenMove, which either moves only the pointer or pins it at
 * the screen midline and asks the MouseListener to scroll the picture. Two-finger input is
 * classified as a move or a scale by comparing finger directions. The owner must push in board
 * lines, out flags, screen size and video size through the setters, because every conversion reads
 * them.
 */
package com.telvovio.remote.opengl.pointer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.telvovio.libnative.JniMouse;
import com.telvovio.remote.widget.RemoteMsgSenderHelper;

import timber.log.Timber;

/**
 * The fields below are mutable state shared by the touch callbacks and by runnables posted to
 * _handler, which runs on the main looper, so all of it is read and written on one thread.
 */
public class PointerMouse extends RelativeLayout {


    /**
     * All delayed work goes through this handler: tap checks, drag start, the repeating edge
     * scroll and the initial centering.
     */
    Handler _handler = new Handler(Looper.getMainLooper());
    /**
     * Pointer position in this view's coordinates. The view is scrolled to the negation of it, so
     * the content appears at this point. Offsets from setBitmapWH are added back only when
     * converting to remote coordinates.
     */
    float _mouseX = 0;
    float _mouseY = 0;
    int _pointerCount = 1;
    /**
     * Set on the second finger's down and cleared on pointer up or final up. While it is true,
     * taps, long press, double click and one-finger scroll send nothing, and sendDoubleMousePosi
     * only sends while it is true.
     */
    Boolean _isScaling = false;
    private GestureDetector _mGestureDetector;
    private Scroller _mScroller;
    MouseListener _mouseListener;


    /**
     * Picture bounds, passed to JniMouse for clamping the pointer, for remote conversion and for
     * the quadrant.
     */
    private float _startYLine = 0;
    private float _endYLine = 0;
    private float _startXLine = 0;
    private float _endXLine = 0;
    /**
     * When one of these flags is true, motion toward that side only moves the pointer and never
     * scrolls the picture. All four start true, so until the owner sets them every move takes the
     * pointer-only path.
     */
    private Boolean _isLeftOut = true;
    private Boolean _isRightOut = true;
    private Boolean _isTopOut = true;
    private Boolean _isBottomOut = true;
    private int _vedioWidth = 0;
    private int _vedioHeight = 0;
    /**
     * Result of JniMouse.getMouseMoveDirect. Values 1 and 2 are handled as horizontal moves and 3
     * and 4 as vertical moves, per isXDireatMove and the scroll dispatchers.
     */
    private int _direct = 1;
    private int _quadrant = 2;
    private int _screenWidth = 0;
    private int _screenHeight = 0;

    /**
     * Half of the screen size. The pointer is held on these lines while the picture scrolls under
     * it.
     */
    private float _widthMidleLine = 0;
    private float _heightMidleLine = 0;

    /**
     * Times of the second tap's down and up. onDoubleTap counts a double click only when the gap
     * is strictly between 0 and 200 ms.
     */
    long SECOND_DOWN_TIME = 0;
    long SECOND_UP_TIME = 0;
    Boolean _isSecondDown = false;
    Boolean _isLeftMouseDown = false;
    Boolean _isLongClickDown = false;
    /**
     * Last position in a one-finger drag. The pair (0, 0) means no drag has started, so the next
     * sample only records a position.
     */
    private float _drag_last_x = 0;
    private float _drag_last_y = 0;
    /**
     * Both fingers' positions from the previous multi-finger event; each MOVE computes its deltas
     * against them.
     */
    private float _lastTouchX_1;
    private float _lastTouchX_2;
    private float _lastTouchY_1;
    private float _lastTouchY_2;
    private Boolean _isDoubleFinger = true;
    Boolean _isCanTouch = true;
    private Boolean _isMoucePosiSeted = false;

    /**
     * Offsets set by setBitmapWH. They are subtracted from the drawn pointer and added back in
     * getRemoteX/getRemoteY, so the remote position stays the same while the drawn pointer shifts.
     */
    private int _mouseOffsetX = 0;
    private int _mouseOffsetY = 0;
    /**
     * Outcome of identifyGesture. Once either flag is set, later MOVE events skip classification
     * until ACTION_POINTER_UP clears them.
     */
    private Boolean _isMoving = false;
    private Boolean _isScaleTag = false;
    /**
     * detach_times counts the two-finger samples that were classified; detach_move_times counts
     * those whose finger directions agreed.
     */
    private int detach_times = 0;
    private int detach_move_times = 0;
    private float _lastFingerDis = 0;

    //边界判断 -1：不在边缘 1：右边 2：左边 3：下边 4：上边
    private int _twoFingerOnEdge = -1;
    /**
     * Guards against posting twoFingerMoveRunable twice while it is already repeating.
     */
    private Boolean _twoFgLinearStarted = false;

    /**
     * Latest positions of both fingers, stored so the repeating edge scroll can read them outside
     * the touch callback.
     */
    private float curFingerX = 0;
    private float curFingetY = 0;

    private float curFingerX1 = 0;
    private float curFingetY1 = 0;
    private Boolean isFingerUP = false;


    /**
     * Each constructor calls setGestureListener, so the scroller and the detector exist before any
     * touch or computeScroll call.
     */
    public PointerMouse(Context context) {
        super(context);
        setGestureListener(context);
    }

    public PointerMouse(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setGestureListener(context);
    }

    public PointerMouse(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGestureListener(context);
    }

    public void set_mouseListener(MouseListener mouseListener) {
        this._mouseListener = mouseListener;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setGestureListener(Context context) {
        // A linear Scroller drives the animated pointer moves started by smoothScrollTo and
        // stepped in computeScroll.
        _mScroller = new Scroller(context, new LinearInterpolator(), true);
        _mGestureDetector = new GestureDetector(context, gestureListener);
        setLongClickable(true);
        setOnTouchListener((view, motionEvent) -> _mGestureDetector.onTouchEvent(motionEvent));
    }


    //水平调整 垂直调整 手指调整 鼠标调整
    public void setBitmapWH(int type, int w, int h) {
        // Case 0 example: _mouseX = 800, w = 1000 and no offset give _mouseOffsetX = 500 and a
        // drawn x of 300. getRemoteX still sees 300 + 500 = 800.
        switch (type) {
            //手指
            case 2: {
                // Folds both offsets back into the pointer and clears them, which puts the drawn
                // pointer back at its real position.
                float fingerX = _mouseX + _mouseOffsetX;
                float fingerY = _mouseY + _mouseOffsetY;
                _mouseOffsetX = 0;
                _mouseOffsetY = 0;
                refreshMoucePosi(fingerX, fingerY);
                Timber.e("手指调整");
            }
            break;
            //水平
            case 0: {
                // Acts only when no horizontal offset is set, so repeated calls do not stack
                // shifts. A pending vertical offset is folded back first.
                if (_mouseOffsetX == 0) {
                    float restoredY = _mouseY + _mouseOffsetY;
                    _mouseOffsetX = w / 2;
                    _mouseOffsetY = 0;
                    refreshMoucePosi(_mouseX - _mouseOffsetX, restoredY);
                    Timber.e("水平调整");
                }

            }
            break;
            //垂直
            case 1: {
                if (_mouseOffsetY == 0) {
                    float restoredX = _mouseX + _mouseOffsetX;
                    this._mouseOffsetX = 0;
                    // Integer arithmetic: h = 900 gives 600, and h = 100 gives 66.
                    this._mouseOffsetY = h * 2 / 3;
                    refreshMoucePosi(restoredX, _mouseY - _mouseOffsetY);
                    Timber.e("垂直调整");
                }
            }
            break;
            //鼠标 恢复初始值
            case 3: {
                // Restores the same way as case 2, but adds each offset back only when it is
                // non-zero.
                float restoredX = _mouseX;
                float restoredY = _mouseY;
                if (_mouseOffsetX != 0) {
                    restoredX = _mouseX + _mouseOffsetX;
                }

                if (_mouseOffsetY != 0) {
                    restoredY = _mouseY + _mouseOffsetY;
                }
                this._mouseOffsetX = 0;
                this._mouseOffsetY = 0;
                refreshMoucePosi(restoredX, restoredY);
                Timber.e("鼠标调整");
            }
            break;
            default:
                break;
        }
    }

    /**
     * Stores the video size used by getRemoteX/getRemoteY. One second later, and only the first
     * time, the pointer is centered on the listener's screen size, so _mouseListener must be set
     * by then.
     */
    public void setVedioWH(int w, int h) {
        this._vedioWidth = w;
        this._vedioHeight = h;
        _handler.postDelayed(() -> {
            if (!_isMoucePosiSeted) {
                _isMoucePosiSeted = true;
                smoothScrollMouseToPoint(_mouseListener.getScreenW() / 2, _mouseListener.getScreenH() / 2);
            }
        }, 1000);
    }

    public void smoothScrollMouseToPoint(float x, float y) {
        _mouseX = x;
        _mouseY = y;
        // The scroll target is the negated pointer position, which places the content at (_mouseX,
        // _mouseY).
        smoothScrollTo(-(int) _mouseX, -(int) _mouseY);
        sendMouceInitPositionMove();
    }


    public void refreshMoucePosi(float x, float y) {
        // Runs on the main handler and jumps without animation. When the target equals the current
        // position, nothing moves and no message is sent.
        _handler.post(() -> {
            float xDist = Math.abs(_mouseX - x);
            float yDist = Math.abs(_mouseY - y);
            if (xDist != 0 || yDist != 0) {
                _mouseX = x;
                _mouseY = y;
                scrollTo(-(int) _mouseX, -(int) _mouseY);
                sendMouceInitPositionMove();
            }
        });

    }

    //系统触摸事件处理，注意事件前后状态的转变
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // ACTION_UP only arrives when the last finger lifts. It clears all drag, scale and
        // edge-scroll state so the next touch starts fresh.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Timber.e("手指离开屏幕");
            isFingerUP = true;
            cancelDoubleFingerLinearMove();
            _isLongClickDown = false;
            _isLeftMouseDown = false;
            _isScaling = false;
            _isSecondDown = false;
            detach_times = 0;
            detach_move_times = 0;
            if (_isDoubleFinger) {
                cancelDoubleFingerLinearMove();
                Timber.e("手指离开屏幕 双指");
            } else {
                // Resets the drag anchor to the (0, 0) "not started" value for the next one-finger
                // drag.
                _drag_last_x = 0;
                _drag_last_y = 0;
                Timber.e("手指离开屏幕 单指");
            }
        }

        if (event.getAction() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 2) {
            // When onDoubleFingerMove has marked both fingers as resting on an edge, this stores
            // their positions and starts the 30 ms edge scroll once.
            if (_twoFingerOnEdge != -1) {
                this.curFingerX = event.getX(0);
                this.curFingetY = event.getY(0);
                this.curFingerX1 = event.getX(1);
                this.curFingetY1 = event.getY(1);
                if (!_twoFgLinearStarted) {
                    Timber.e("开启匀速移动");
                    _twoFgLinearStarted = true;
                    _handler.post(twoFingerMoveRunable);
                }
            }
        }


        // After a long press, or while a held second tap has pressed the left button, one-finger
        // moves drag the pointer.
        if (event.getPointerCount() == 1 && _isLeftMouseDown || event.getPointerCount() == 1 && _isLongClickDown) {
            Timber.e("onDragEvent 拖拽事件");
            onDragEvent(event);
        }
        this._pointerCount = event.getPointerCount();
        // Two fingers go to the multi-finger handler and end any long-press drag. One finger goes
        // to the gesture detector. Three or more fingers return false.
        if (_pointerCount == 2) {
            this._isDoubleFinger = true;
            _isLongClickDown = false;
            onMultiFingerEvent(event);
            return true;
        } else if (_pointerCount == 1) {
            this._isDoubleFinger = false;
            this._mGestureDetector.onTouchEvent(event);
            return true;
        }
        return false;
    }


    /**
     * Repeats every 30 ms until cancelDoubleFingerLinearMove removes it from the handler.
     */
    private Runnable twoFingerMoveRunable = new Runnable() {
        @Override
        public void run() {
            doCanvasLinearDoubleFingerMove();
            _handler.postDelayed(this, 30);
        }
    };

    private void doCanvasLinearDoubleFingerMove() {
        Timber.e("doCanvasLinearDoubleFingerMove   _twoFingerOnEdge:" + _twoFingerOnEdge);

        // Each tick scrolls by a fixed 30 on each axis where both fingers sit in a 50 px edge
        // band. The left band calls doScreenDoubleRight(30) and the right band calls
        // doScreenDoubleLeft(-30). In a corner, two axes can fire in the same tick.
        if (isLeftSide(this.curFingerX) && isLeftSide(this.curFingerX1)) {
            doScreenDoubleRight(30);
            Timber.e("向左滚");
        }

        if (isRightSide(this.curFingerX) && isRightSide(this.curFingerX1)) {
            doScreenDoubleLeft(-30);
            Timber.e("向右滚");
        }
        if (isTopSide(this.curFingetY) && isTopSide(this.curFingetY1)) {
            doScreenDoubleBot(30);
            Timber.e("向上滚");
        }
        if (isBotSide(this.curFingetY) && isBotSide(this.curFingetY1)) {
            doScreenDoubleTop(-30);
            Timber.e("向下滚");
        }
    }

    private void onMultiFingerEvent(MotionEvent event) {

        // A second tap that is still held has pressed, or is about to press, the left button. It
        // is released first so adding a finger cannot leave the button down.
        if (_isSecondDown) {
            _isSecondDown = false;
            setDoubleDragUp();
        }

        // Masking removes the pointer index bits, so POINTER_DOWN and POINTER_UP match for either
        // finger.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            // Records the baseline positions and distance so the first MOVE has valid deltas.
            case MotionEvent.ACTION_POINTER_DOWN: {
                _isScaling = true;
                _lastTouchX_1 = event.getX(0);
                _lastTouchY_1 = event.getY(0);
                _lastTouchX_2 = event.getX(1);
                _lastTouchY_2 = event.getY(1);
                _lastFingerDis = spacingTwoPoint(_lastTouchX_1, _lastTouchY_1, _lastTouchX_2, _lastTouchY_2);
                Timber.e("ACTION_POINTER_DOWN _lastFingerDis:" + _lastFingerDis);
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                float x1 = event.getX(0);
                float y1 = event.getY(0);
                float x2 = event.getX(1);
                float y2 = event.getY(1);

                float newDis = spacingTwoPoint(x1, y1, x2, y2);
                // After classification, each MOVE either scrolls or scales. _lastFingerDis is
                // updated on every event, so onScale receives the per-event change: fingers going
                // from 200 to 212 px apart pass 12.
                if (_isMoving) {
                    onDoubleFingerMove(x1, _lastTouchX_1, y1, _lastTouchY_1, x2, y2);

                } else if (_isScaleTag) {
                    float scaleDist = newDis - _lastFingerDis;
                    onScale(scaleDist);

                } else {
                    identifyGesture(x1, y1, x2, y2);
                }

                _lastTouchX_1 = x1;
                _lastTouchX_2 = x2;
                _lastTouchY_1 = y1;
                _lastTouchY_2 = y2;
                _lastFingerDis = newDis;
            }
            break;
            // One of two fingers lifted. This stops the edge scroll, recomputes the quadrant and
            // clears the classification, so the next two-finger gesture is classified again.
            case MotionEvent.ACTION_POINTER_UP: {
                Timber.e("ACTION_POINTER_UP");
                cancelDoubleFingerLinearMove();
                _quadrant = valuateQuadrant();
                this._isScaling = false;
                this._isScaleTag = false;
                this._lastFingerDis = 0;
                _isMoving = false;
                detach_times = 0;
                detach_move_times = 0;
            }
            break;
            default:
                break;
        }
    }

    private void identifyGesture(float x1, float y1, float x2, float y2) {
        // Samples where all four finger deltas are under 2 px are ignored and do not count toward
        // the decision.
        float confine = 2;
        float xDistFT = x1 - _lastTouchX_1;
        float yDistFT = y1 - _lastTouchY_1;
        float xDistST = x2 - _lastTouchX_2;
        float yDistST = y2 - _lastTouchY_2;

        if (Math.abs(xDistFT) < confine && Math.abs(yDistFT) < confine && Math.abs(xDistST) < confine && Math.abs(yDistST) < confine) {
            Timber.e("无成型手势");
            return;
        }

        // atan2 gives angles from -180 to 180 degrees, so a difference across the sign boundary is
        // folded back to 360 minus the difference.
        double firstF = getAngle(xDistFT, yDistFT);
        double secondF = getAngle(xDistST, yDistST);
        double angSub = 0;
        Timber.e("两根手指方向： firstF：" + firstF + ", secondF:" + secondF);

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

        if (Math.abs(angSub) < 40) {
            detach_move_times++;
            Timber.e("移动");
        } else {
            Timber.e("缩放");
        }

        // The decision is made exactly at the second counted sample. Zero move samples mean scale;
        // one or two mean move.
        if (detach_times == 2) {
            if (detach_move_times <= 0) {
                _isScaleTag = true;
                Timber.e("**********************************************判定缩放手势");
            } else {
                _isMoving = true;
                Timber.e(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>判定移动手势");
            }
        }
    }

    private double getAngle(float xa, float yb) {
        // Converts atan2(y, x) to degrees. For example, xa = 0 and yb = 10 give 90.
        return Math.atan2(yb, xa) * 180 / Math.PI;
    }

    /**
     * Clears the edge code and the started flag and removes pending ticks, so a later edge rest
     * can start the scroll again.
     */
    private void cancelDoubleFingerLinearMove() {
        this._twoFgLinearStarted = false;
        this._twoFingerOnEdge = -1;
        _handler.removeCallbacks(twoFingerMoveRunable);
    }

    /**
     * Does nothing while all sides are out. When both fingers are in the same 50 px edge band, it
     * only records the edge code that onTouchEvent reacts to. Otherwise it stops any edge scroll
     * and scrolls by 1.5 times the first finger's negated delta: a 10 px move to the right passes
     * -15.
     */
    private void onDoubleFingerMove(float x1, float lastTouchX_1, float y1, float lastTouchY_1, float x2, float y2) {
        if (isAllBoardOut()) return;

        if (isLeftSide(x1) && isLeftSide(x2)) {
            _twoFingerOnEdge = 2;
            return;
        }
        if (isRightSide(x1) && isRightSide(x2)) {
            _twoFingerOnEdge = 1;
            return;
        }
        if (isTopSide(y1) && isTopSide(y2)) {
            _twoFingerOnEdge = 4;
            return;
        }
        if (isBotSide(y1) && isBotSide(y2)) {
            _twoFingerOnEdge = 3;
            return;
        }

        if (_twoFgLinearStarted) {
            cancelDoubleFingerLinearMove();
        }


        float xDist = (x1 - lastTouchX_1);
        float yDist = (y1 - lastTouchY_1);
        // The direction is taken from the unscaled delta; only the distance is scaled.
        _direct = JniMouse.getMouseMoveDirect(xDist, yDist);

        xDist = (float) (xDist * 1.5);
        yDist = (float) (yDist * 1.5);


        if (isXDireatMove()) {
            doXDirectDoubleMove(-xDist, -yDist);
        } else {
            doYDireactDoubleMove(-xDist, -yDist);
        }

    }

    /**
     * Until setScreenHeight is called, _screenHeight is 0, so every y above -50 counts as the
     * bottom band. isRightSide behaves the same way with the width.
     */
    private boolean isBotSide(float y1) {
        return y1 > (_screenHeight - 50);
    }

    private boolean isRightSide(float x1) {
        return x1 > (_screenWidth - 50);
    }

    /**
     * Sends the current pointer position only during a two-finger scale.
     */
    public void sendDoubleMousePosi() {
        if (!_isScaling)
            return;
        Long x = getRemoteX(_mouseX);
        Long y = getRemoteY(_mouseY);
        RemoteMsgSenderHelper.getInstance().sendMouceMove(x, y);
    }

    private void doXDirectDoubleMove(float xDist, float yDist) {

        doXDirectDoubleScroll(xDist);

        // The cross axis scrolls only when the picture extends past the top or the bottom.
        if (!isHLessThanScreenH()) {
            //y轴超出屏幕边缘 滚动屏幕
            doYDirectSmallDoubleScroll(yDist);
        }
    }


    private void doXDirectDoubleScroll(float xDist) {
        if (_direct == 1) {
            doScreenDoubleLeft(xDist);
        }
        if (_direct == 2) {
            doScreenDoubleRight(xDist);
        }
    }

    /**
     * When that side's flag is true, this removes pending edge ticks and does not scroll.
     * Otherwise it forwards the distance to the listener.
     */
    private void doScreenDoubleRight(float xDist) {
        if (_isRightOut) {
            _handler.removeCallbacks(twoFingerMoveRunable);
            Timber.e("到右了");
            return;
        }
        doScrollScreenX(xDist);
    }

    private void doScreenDoubleLeft(float xDist) {
        if (_isLeftOut) {
            _handler.removeCallbacks(twoFingerMoveRunable);
            Timber.e("到左了");
            return;
        }
        doScrollScreenX(xDist);
    }

    private void doYDirectSmallDoubleScroll(float yDist) {
        // The sign picks the side, and zero goes to doScreenDoubleTop.
        if (yDist >= 0) {
            doScreenDoubleTop(yDist);

        } else {
            doScreenDoubleBot(yDist);
        }
    }

    private void doScreenDoubleTop(float yDist) {
        if (_isTopOut) {
            _handler.removeCallbacks(twoFingerMoveRunable);
            Timber.e("到顶了");
            return;
        }
        doScrollScreenY(yDist);
    }

    private void doScreenDoubleBot(float yDist) {
        if (_isBottomOut) {
            _handler.removeCallbacks(twoFingerMoveRunable);
            Timber.e("到底了");
            return;
        }
        doScrollScreenY(yDist);
    }

    private void doYDireactDoubleMove(float xDist, float yDist) {
        Timber.e("doYDireactDoubleMove yDist:" + yDist);
        doYDirectDoubleScroll(yDist);

        if (!isWLessThanScreen()) {
            //x轴超出屏幕边缘 滚动屏幕
            doXDirectSmallDoubleScroll(xDist);
        }
    }

    private void doYDirectDoubleScroll(float yDist) {
        Timber.e("doYDirectDoubleScroll  _direct:" + _direct);
        if (_direct == 3) {
            doScreenDoubleTop(yDist);

        } else if (_direct == 4) {
            doScreenDoubleBot(yDist);

        }
    }

    private void doXDirectSmallDoubleScroll(float xDist) {
        if (xDist >= 0) {
            doScreenDoubleLeft(xDist);
        } else {
            doScreenDoubleRight(xDist);
        }
    }

    /**
     * Ignored when no listener is set. Otherwise it forwards the finger-distance change, then
     * notifies a pointer move with zeros.
     */
    private void onScale(float distance) {

        if (_mouseListener == null) return;
        _isScaleTag = true;
        _mouseListener.OnScreenScale(distance);
        _mouseListener.OnMouseMove((long) 0, (long) 0);
    }

    /**
     * Euclidean distance. For example, (0, 0) and (3, 4) give 5.
     */
    private float spacingTwoPoint(float x1, float y1, float x2, float y2) {

        float xd = Math.abs(x1 - x2);
        float yd = Math.abs(y1 - y2);

        return (float) Math.sqrt(xd * xd + yd * yd);
    }

    private void onDragEvent(MotionEvent event) {
        // The first sample after a reset only sets the anchor. Later samples move by the
        // difference since the previous sample. A sample exactly at (0, 0) is treated as a fresh
        // start.
        if (_drag_last_x == 0 && _drag_last_y == 0) {
            _drag_last_x = event.getX();
            _drag_last_y = event.getY();
            Timber.e("初始化拖动初始值 drag_last_x：" + _drag_last_x + ",drag_last_y:" + _drag_last_y);

        } else {
            float xDist = event.getX() - _drag_last_x;
            float yDist = event.getY() - _drag_last_y;
            Timber.e("drag distanceX:" + xDist + ",distanceY:" + yDist);
            doMouceAndScreenMove(xDist, yDist);
            _drag_last_x = event.getX();
            _drag_last_y = event.getY();

        }
    }


    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

        // Tap count and down time are kept across callbacks and reset on each onDown.
        int tapN = 0;
        Long dowT;

        @Override
        public boolean onDown(MotionEvent motionEvent) {
            Timber.e("onDown");
            tapN = 0;
            dowT = System.currentTimeMillis();
            return true;
        }

        @Override
        public void onShowPress(MotionEvent motionEvent) {
            Timber.e("onShowPress");

        }

        @Override
        public boolean onSingleTapUp(MotionEvent motionEvent) {
            tapN++;
            Timber.e("onShowPress tapN：" + tapN);
            // Checked 5 ms later. A single click at the pointer is sent only when tapN is 2, no
            // scale is active and a listener is set.
            _handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (tapN == 2) {
                        if (!_isScaling && _mouseListener != null) {
                            tapN = 0;
                            Timber.e("发送单击 识别时间：" + (System.currentTimeMillis() - dowT));
                            RemoteMsgSenderHelper.getInstance().sendMouceSingleClick(getRemoteX(_mouseX), getRemoteY(_mouseY));
                        }
                    }
                }
            }, 5);
            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
            Timber.e("onSingleTapConfirmed");
            return false;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent motionEvent) {
            Timber.e("onDoubleTapEvent");
            switch (motionEvent.getAction()) {
                // A second tap held for 200 ms starts a drag. The position is captured at that
                // moment, and 150 ms later the left down is sent 5 remote units offset on each
                // axis, unless the finger was released in between.
                case MotionEvent.ACTION_DOWN: {
                    _isSecondDown = true;
                    SECOND_DOWN_TIME = System.currentTimeMillis();
                    _handler.postDelayed(() -> {
                        if (_isSecondDown && !_isLeftMouseDown) {
                            _isLeftMouseDown = true;
                            Timber.e("触发拖拽");
                            Long l = getRemoteX(_mouseX);
                            Long t = getRemoteY(_mouseY);
                            _handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!_isLeftMouseDown) {
                                        return;
                                    }
                                    _mouseListener.OnMouseShapeChange(-2l);
                                    RemoteMsgSenderHelper.getInstance().sendMouceLeftDown(l + 5, t + 5);
                                    Timber.e("发送左键按下");
                                }
                            }, 150);

                        }
                    }, 200);
                    Timber.e("onDoubleTapEvent ACTION_DOWN");
                    break;
                }

                // Lifting the second tap checks for a double click, then releases the left button
                // if a drag started.
                case MotionEvent.ACTION_UP: {
                    _isSecondDown = false;
                    SECOND_UP_TIME = System.currentTimeMillis();
                    PointerMouse.this.onDoubleTap();
                    setDoubleDragUp();
                    Timber.e("onDoubleTapEvent ACTION_UP");
                }
            }
            return false;
        }

        @Override
        public void onLongPress(MotionEvent motionEvent) {
            Timber.e("onLongPress");

            // A long press sends a right click and sets _isLongClickDown, so later one-finger
            // moves are handled by onDragEvent.
            if (!_isScaling && !_isSecondDown && _mouseListener != null) {
                Timber.e("长按 _mouseX：" + _mouseX + ", _mouseY:" + _mouseY);
                _isLongClickDown = true;
                RemoteMsgSenderHelper.getInstance().sendMouceRightClick(getRemoteX(_mouseX), getRemoteY(_mouseY));
            }
        }

        @Override
        public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
            Timber.e("onFling");

            return false;
        }

        @Override
        public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float distanceX, float distanceY) {
            Timber.e("onScroll");
            // GestureDetector reports the previous position minus the current one, so the negation
            // is the finger's movement. It is gated by setCanTouch, by no active scale and by a
            // single pointer.
            if (_isCanTouch && !_isScaling && _pointerCount == 1) {
                doMouceAndScreenMove(-distanceX, -distanceY);
            }
            return false;
        }

    };


    /**
     * Acts only while the left button is down. It sends the left up at the current pointer, tells
     * the listener the shape changed, and resets the drag anchor.
     */
    final void setDoubleDragUp() {
        if (_isLeftMouseDown) {
            _isLeftMouseDown = false;
            Long l = getRemoteX(_mouseX);
            Long t = getRemoteY(_mouseY);
            RemoteMsgSenderHelper.getInstance().sendMouceLeftUp(l, t);
            _mouseListener.OnMouseShapeChange(-3l);
            _drag_last_x = 0;
            _drag_last_y = 0;
            Timber.e("发送左键弹起");
        }
    }

    public void onDoubleTap() {
        // Example: a down at t and an up at t + 120 ms is a double click. An up at t + 250 ms is
        // not, and neither is a stale up time earlier than the down.
        long interval = SECOND_UP_TIME - SECOND_DOWN_TIME;
        Boolean isDoubleTap = false;
        if (interval > 0 && interval < 200) {
            isDoubleTap = true;
        }

        if (!_isScaling && isDoubleTap && _mouseListener != null) {
            Timber.e("双击 _mouseX：" + _mouseX + ", _mouseY:" + _mouseY);
            RemoteMsgSenderHelper.getInstance().sendMouceDoubleClick(getRemoteX(_mouseX), getRemoteY(_mouseY));

        }
    }

    /**
     * When all four sides are out, only the pointer moves. Otherwise the dominant direction picks
     * the main axis to scroll, and the cross axis either moves the pointer or scrolls a little.
     */
    final void doMouceAndScreenMove(float xDist, float yDist) {
        if (isAllBoardOut()) {
            Timber.e("未缩放 只移动鼠标  xDist:" + xDist + ", yDist:" + yDist);
            changeMouseNoScale(xDist, yDist);
            return;
        }

        _direct = JniMouse.getMouseMoveDirect(xDist, yDist);

        if (isXDireatMove()) {
            Timber.e("x方向移动  xDist:" + xDist + ", yDist:" + yDist + ",_direct："+_direct);
            doXDirectMove(xDist, yDist);
        } else {
            Timber.e("y方向移动  xDist:" + xDist + ", yDist:" + yDist + ",_direct："+_direct);
            doYDireactMove(xDist, yDist);
        }
    }

    private void changeMouseNoScale(float xDist, float yDist) {
        changeMoucePositionX(xDist);
        changeMoucePositionY(yDist);
        freshMouce();
    }

    /**
     * Every one-finger move path ends here: it animates the drawn pointer, sends the remote
     * position and recomputes the quadrant.
     */
    private void freshMouce() {
        smoothScrollTo(-(int) _mouseX, -(int) _mouseY);
        sendMouceInitPositionMove();
        _quadrant = valuateQuadrant();
    }


    private void doXDirectMove(float xDist, float yDist) {

        doXDirectScroll(xDist);

        // When the picture fits vertically, vertical motion only moves the pointer, clamped by
        // JniMouse to the Y board lines.
        if (isHLessThanScreenH()) {
            //y轴不用滚动移动鼠标
            changeMoucePositionY(yDist);
        } else {
            //y轴超出屏幕边缘 滚动屏幕
            doYDirectSmallScroll(yDist);
        }
        freshMouce();
    }

    private void doYDireactMove(float xDist, float yDist) {
        doYDirectScroll(yDist);

        if (isWLessThanScreen()) {
            //x轴不用滚动 移动鼠标
            changeMoucePositionX(xDist);
        } else {
            //x轴超出屏幕边缘 滚动屏幕
            doXDirectSmallScroll(xDist);
        }
        freshMouce();
    }

    private void doXDirectSmallScroll(float xDist) {
        // The sign picks the direction, and zero goes to doScreenLeft. These helpers receive the
        // midline so the pointer can be pinned there.
        if (xDist >= 0) {
            Timber.e("向右");
            doScreenLeft(xDist, _widthMidleLine);
        } else {
            Timber.e("向左");
            doScreenRight(xDist, _widthMidleLine);
        }
    }

    private void doYDirectSmallScroll(float yDist) {
        if (yDist >= 0) {
            doScreenTop(yDist, _heightMidleLine);
        } else {
            doScreenBot(yDist, _heightMidleLine);
        }
    }

    private void doXDirectScroll(float xDist) {
        if (_direct == 1) {
            doScreenLeft(xDist, _widthMidleLine);
        }
        if (_direct == 2) {
            doScreenRight(xDist, _widthMidleLine);
        }
    }

    /**
     * Example with a screen width of 1080 (midline 540): _mouseX = 530 and xDist = 20 give 550 >
     * 540, so the pointer is pinned at 540 and the whole 20 scrolls the picture. When _isRightOut
     * is true, the pointer just moves.
     */
    private void doScreenLeft(float xDist, float line) {
        if (_isRightOut) {
            changeMoucePositionX(xDist);
        } else {
            if (_mouseX + xDist > line) {
                _mouseX = line;
                doScrollScreenX(xDist);
            } else {
                _mouseX = _mouseX + xDist;
            }
        }
    }

    /**
     * Mirror of doScreenLeft for leftward motion: crossing below the midline pins the pointer
     * there and scrolls instead, unless _isLeftOut is true.
     */
    private void doScreenRight(float xDist, float line) {
        if (_isLeftOut) {
            changeMoucePositionX(xDist);
        } else {
            if (_mouseX + xDist < line) {
                _mouseX = line;
                doScrollScreenX(xDist);
            } else {
                _mouseX = _mouseX + xDist;
            }
        }
    }

    private void doYDirectScroll(float yDist) {
        if (_direct == 3) {
            Timber.e("向下");
            doScreenTop(yDist, _heightMidleLine);
        } else if (_direct == 4) {
            Timber.e("向上");
            doScreenBot(yDist, _heightMidleLine);
        }
    }

    /**
     * Same midline pinning on Y, using _isBottomOut for motion with a positive distance.
     */
    private void doScreenTop(float yDist, float line) {
        if (_isBottomOut) {
            changeMoucePositionY(yDist);
        } else {
            if (_mouseY + yDist > line) {
                _mouseY = line;
                doScrollScreenY(yDist);
            } else {
                _mouseY = _mouseY + yDist;
            }
        }
    }

    private void doScreenBot(float yDist, float line) {
        if (_isTopOut) {
            changeMoucePositionY(yDist);
        } else {
            if (_mouseY + yDist < line) {
                _mouseY = line;
                doScrollScreenY(yDist);
            } else {
                _mouseY = _mouseY + yDist;
            }
        }
    }

    /**
     * Stored in _quadrant after each one-finger move and on pointer up, and read through
     * getQuadrant.
     */
    private int valuateQuadrant() {
        return JniMouse.valuateQuadrant(_mouseX, _startXLine, _endXLine, _mouseY, _startYLine, _endYLine);
    }


    /**
     * JniMouse receives the current x, the delta and the X board lines, and returns the new x.
     */
    private void changeMoucePositionX(float x) {
        _mouseX = JniMouse.changeMoucePositionX(_mouseX, x, _startXLine, _endXLine);
    }

    private void changeMoucePositionY(float y) {
        _mouseY = JniMouse.changeMoucePositionY(_mouseY, y, _startYLine, _endYLine);
    }

    /**
     * True only when the picture is out on both sides of that axis; isHLessThanScreenH does the
     * same for top and bottom.
     */
    private boolean isWLessThanScreen() {
        return _isLeftOut && _isRightOut;
    }

    private boolean isXDireatMove() {
        return _direct == 1 || _direct == 2;
    }

    private boolean isHLessThanScreenH() {
        return _isTopOut && _isBottomOut;
    }

    /**
     * The X distance is negated before it reaches the listener, while doScrollScreenY forwards Y
     * unchanged. Listeners must account for this asymmetry.
     */
    private void doScrollScreenX(float distanceX) {
        if (_mouseListener != null) {
            _mouseListener.OnScreenScrollX(-distanceX);
        }
    }

    private void doScrollScreenY(float distanceY) {
        if (_mouseListener != null) {
            _mouseListener.OnScreenScrollY(distanceY);
        }

    }

    /**
     * Measured from the scroller's final position, so a call made during an animation starts from
     * the previous target rather than from where the pointer is drawn.
     */
    public void smoothScrollTo(int destX, int destY) {
        int offsetX = destX - _mScroller.getFinalX();
        int offsetY = destY - _mScroller.getFinalY();
        smoothScrollBy(offsetX, offsetY);
    }

    private void smoothScrollBy(int dx, int dy) {
        _mScroller.startScroll(_mScroller.getFinalX(), _mScroller.getFinalY(), dx, dy);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Standard Scroller loop: apply the current offset and request another frame until the
        // animation ends.
        if (_mScroller.computeScrollOffset()) {
            scrollTo(_mScroller.getCurrX(), _mScroller.getCurrY());
            postInvalidate();
        }
        super.computeScroll();
    }

    private boolean isAllBoardOut() {
        return (_isLeftOut && _isRightOut & _isTopOut && _isBottomOut);
    }

    public boolean isXCenter() {
        return JniMouse.isXCenter(_mouseX, _screenWidth);
    }

    public boolean isYCenter() {
        return JniMouse.isYCenter(_mouseY, _screenHeight);
    }

    /**
     * Sends the remote position, then notifies the listener with zeros. Without a listener,
     * nothing is sent.
     */
    private void sendMouceInitPositionMove() {
        if (_mouseListener != null) {
            Long x = getRemoteX(_mouseX);
            Long y = getRemoteY(_mouseY);
            RemoteMsgSenderHelper.getInstance().sendMouceMove(x, y);
            _mouseListener.OnMouseMove((long) 0, (long) 0);
        }
    }

    final Long getRemoteX(float mouseX) {
        // Adds the setBitmapWH offset back, so remote coordinates follow the pointer's unshifted
        // position.
        return JniMouse.getRemoteX(mouseX + this._mouseOffsetX, this._startXLine, this._endXLine, this._vedioWidth);
    }


    /**
     * Adds the vertical offset from setBitmapWH, as getRemoteX does for X.
     */
    final Long getRemoteY(float mouseY) {
        return JniMouse.getRemoteY(mouseY + this._mouseOffsetY, this._startYLine, this._endYLine, this._vedioHeight);
    }

    /**
     * The board lines feed clamping, remote conversion and the quadrant. Set them before any move
     * relies on them.
     */
    public void setBoardValue(float startX, float endX, float startY, float endY) {
        this._startXLine = startX;
        this._endXLine = endX;
        this._startYLine = startY;
        this._endYLine = endY;
    }

    public void setXBoradValue(float startX, float endX) {
        this._startXLine = startX;
        this._endXLine = endX;
    }

    public void setYBoradValue(float startY, float endY) {
        this._startYLine = startY;
        this._endYLine = endY;
    }

    /**
     * These flags decide between moving the pointer and scrolling the picture on each side.
     */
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
     * OnScreenScrollX gets the negated X distance. OnMouseShapeChange gets -2 when the drag's left
     * button goes down and -3 when it goes up.
     */
    public interface MouseListener {
        void OnMouseMove(Long mouseX, Long mouseY);

        void OnScreenScrollX(float distanceX);

        void OnScreenScrollY(float distanceY);

        void OnScreenScale(float distance);

        float getScreenW();

        float getScreenH();

        void OnMouseShapeChange(Long shape);
    }

    public float get_mouseX() {
        return this._mouseX;
    }

    public float get_mouseY() {
        return this._mouseY;
    }

    /**
     * Last quadrant computed by freshMouce or on a two-finger pointer up. It starts at 2.
     */
    public int getQuadrant() {
        return _quadrant;
    }

    public void setScreenWidth(int w) {
        this._screenWidth = w;
        // Integer division happens before the float store, so a width of 1081 gives 540.
        this._widthMidleLine = this._screenWidth / 2;
    }

    public void setScreenHeight(int h) {
        this._screenHeight = h;
        this._heightMidleLine = this._screenHeight / 2;
    }

    /**
     * Only gates one-finger scrolling in onScroll. Taps and drags still work.
     */
    public void setCanTouch(Boolean isCanTouch) {
        this._isCanTouch = isCanTouch;
    }

    private boolean isLeftSide(float xPoint) {
        // A fixed 50 px band, measured from the left edge here and from the top edge in isTopSide.
        return xPoint < 50;
    }

    private boolean isTopSide(float yPoint) {
        return yPoint < 50;
    }
}
