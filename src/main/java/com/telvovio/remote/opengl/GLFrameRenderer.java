/*
 * Renders planar YUV video frames on a GLSurfaceView and lets the picture be zoomed and panned by
 * resizing and moving the GL viewport. setData copies each frame into three byte buffers under the
 * lock on this renderer, and onDrawFrame, under the same lock, uploads them through GLProgram,
 * sets the viewport from the current scale and origin, and draws. Zoom arrives through
 * changeOffsetValue or scaleNoTips, which use JniZoom to derive the new scale and the origin
 * bounds, and panning arrives through setCanvasPointX/Y, which clamp the origin to those bounds.
 * After each change the visible picture edges in screen pixels and a recomputed mouse position are
 * pushed to the mouseEventListenr, which must be set before the surface is first changed.
 */
package com.telvovio.remote.opengl;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.telvovio.libcommon.utils.ToastUtils;
import com.telvovio.libnative.JniFfmpeg;
import com.telvovio.libnative.JniZoom;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import timber.log.Timber;

public class GLFrameRenderer implements GLSurfaceView.Renderer {

    /**
     * Pixels by which a clamped mouse is pushed past the screen's centre line, so it lands inside
     * the quadrant it came from and not on the boundary itself.
     */
    private static int MOUSE_FLOAT_DIS = 3;

    private GLSurfaceView target;
    /**
     * Planes of the latest frame, written by setData and read by onDrawFrame under the same lock;
     * y stays null until the first accepted frame, so nothing is drawn before then.
     */
    private ByteBuffer y;
    private ByteBuffer u;
    private ByteBuffer v;
    private GLProgram prog = new GLProgram(0);
    /**
     * Plane lengths reported by JniFfmpeg for the last frame passed to setData.
     */
    private int yLen = 0;
    private int uLen = 0;
    private int vLen = 0;

    //视频源数据宽度
    private float _videoWidth;
    //视频源数据高度
    private float _videoHeight;

    /**
     * Bound to the main looper so toasts, mouse recentring and the delayed end of a screen change
     * run off the GL thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Cleared by onSurfaceChanged and set again 100 ms later on the main thread; read through
     * getChangeScreenFinished.
     */
    private Boolean _isChangeScreenFinished = true;
    private Boolean _isOnBackGround = false;

    /**
     * _curScaleX/_curScaleY are the origin passed to glViewport and _curShowW/_curShowH its size.
     * The size is scale times the surface size, so at scale 2 on a 1080-wide surface the viewport
     * is 2160 wide and the origin must go negative to show the right half.
     */
    private float _curScaleX = 0;//视窗X轴定位点(包涵了放大后的缩放的偏移量,可能为负值)
    private float _curScaleY = 0;//视窗Y轴定位点(包涵了放大后的缩放的偏移量,可能为负值)
    private float _curShowW = 0;
    private float _curShowH = 0;

    //视窗定位点(原始视窗位置)
    private float _vpX = 0;
    /**
     * Target origin computed by the zoom logic; setToViewPort copies it into
     * _curScaleX/_curScaleY.
     */
    private float _vpY = 0;

    /**
     * Origin used by the previous draw, compared with the current one to detect a move.
     */
    private float _lastX = 0; //上一次变化视窗
    private float _lastY = 0;

    //边界坐标
    private float _startYLine = 0;
    /**
     * Picture edges in screen pixels, Y counted down from the top; they are sent to the listener
     * as the mouse's box and can be negative or exceed the surface when zoomed.
     */
    private float _endYLine = 0;
    private float _startXLine = 0;
    private float _endXLine = 0;

    /**
     * Picture height at scale 1, set by both init methods.
     */
    private float _contentH = 0;

    //校准之后图像大小
    private float _originalW = 0;
    /**
     * Picture size at scale 1: portrait fills the surface width, landscape fills its height.
     */
    private float _originalH = 0;

    /**
     * Replaced by every init; 2 holds only until the first init runs.
     */
    private float MAXSCALE = 2;
    /**
     * Offset pixels per hundredth of a scale step, so the full offset range SCALE_MAX_DISTANCE
     * equals MAXSCALE*100 such steps.
     */
    private float _perScaleDis = 0;
    private float _scale = 1;
    /**
     * Scale used by the last draw; setting it to 0 forces the next draw to recompute the viewport
     * size.
     */
    private float _lastScale = 0;
    /**
     * Accumulated zoom gesture distance, kept between OFFET_MIN and SCALE_MAX_DISTANCE by
     * checkOffsetBoard.
     */
    private float _offset = 0;
    private float OFFET_MIN = 0;
    /**
     * Horizontal margin each side of the fitted landscape picture; 0 in portrait.
     */
    private float _leftSpace = 0;

    //判断画布是否变化
    private float _lastLeftSpace = 0;
    /**
     * When false, the next changeGLViewport runs doInitScale; restoreSize clears it.
     */
    private Boolean _isIntedBoard = false;
    /**
     * Edges saved just before a zoom step; the mouse ratio is measured against these, not the live
     * edges.
     */
    private float _lastStartXLine = -1;
    private float _lastEndXLine = -1;
    private float _lastStartYLine = -1;
    private float _lastEndYLine = -1;

    //图片缩放比例变化量
    private float _scaleChangeValue;

    //当前图片展示的宽高
    private float _curPicW;
    private float _curPicH;

    //mouse在绘制版上定点,占长宽比例
    private float _xRatio = -1;
    /**
     * Mouse position as a fraction of the picture width and height; -1 means not yet sampled, and
     * a new sample is taken only after resetXYRatio.
     */
    private float _yRatio = -1;
    /**
     * Set when a quadrant clamp pinned the mouse near the centre line; valuateMoucePosi then keeps
     * the listener's current position for that axis.
     */
    private Boolean _isMouseXCenter = false;
    private Boolean _isMouseYCenter = false;

    /**
     * True selects a MAXSCALE derived from how much of the surface the fitted picture fills; false
     * selects a fixed 2.5.
     */
    private Boolean _isNormalScale;
    private int _screenOritation = 0;//竖屏0,横屏1
    /**
     * Current surface size, first from the display metrics and then from each onSurfaceChanged.
     */
    private float _gesture_width;
    private float _gesture_height;//布局宽,高
    /**
     * Display width at construction; upper clamp for _offset, and it is not updated when the
     * surface rotates.
     */
    private float SCALE_MAX_DISTANCE;//最大移动距离

    /**
     * Viewport origin bounds set by valuateCommonParam for the scale being applied; _midVPY is the
     * Y origin used when the picture fits vertically.
     */
    private float _maxVPX;
    private float _midVPY;
    private float _minVPX;
    private float _minVPY;
    private float _maxVPY;

    /**
     * Does no GL work; the program is built later on the GL thread in onSurfaceCreated.
     */
    public GLFrameRenderer(GLSurfaceView target, DisplayMetrics dm, Boolean isNormalScale) {
        this.target = target;
        this.SCALE_MAX_DISTANCE = (float) dm.widthPixels;
        this._gesture_width = (float) dm.widthPixels;
        this._gesture_height = (float) dm.heightPixels;
        this._isNormalScale = isNormalScale;
    }

    private mouseEventListenr _mouseListener;

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public GLFrameRenderer set_mouseListener(mouseEventListenr mouseListener) {
        this._mouseListener = mouseListener;
        return this;
    }

    /**
     * The renderer only exposes this flag through getOnBackGround; it does not itself stop
     * drawing.
     */
    public void onResume() {
        this._isOnBackGround = false;
    }

    public void onPause() {
        this._isOnBackGround = true;
    }

    /**
     * Callbacks through which the renderer reads the mouse position and quadrant and pushes
     * picture edges, edge-reached flags and new mouse positions.
     */
    public interface mouseEventListenr {
        void smoothScrollMouseToPoint(int x, int y);

        void setBoardValue(float startXLine, float endXLine, float startYLine, float endYLine);

        void setAllBoarderOut(Boolean left, Boolean top, Boolean right, Boolean bottom);

        void setXBoradValue(float startX, float endX);

        void setYBoradValue(float startY, float endY);

        /**
         * Expected to be 1 to 4: 1 and 2 count as top, 2 and 3 as left; any other value makes
         * checkMousePosi leave the mouse alone.
         */
        int getQuadrant();

        void refreshMoucePosi(float x, float y);

        float get_mouseX();

        float get_mouseY();

        void setYBoardOut(Boolean top, Boolean bottom);

        void setXBoardOut(Boolean left, Boolean right);

        void setScreenWidth(int width);

        void setScreenHeight(int height);

        Boolean isXCenter();

        Boolean isYCenter();

        void sendDoubleMousePosi();
    }

    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
        Timber.e("onSurfaceCreated");
        // Builds the shader program once; later surface creations skip it while GLProgram reports
        // it built.
        if (!prog.isProgramBuilt()) {
            prog.buildProgram();
            Timber.e("buildProgram done");
        }
    }

    //仅仅响应虚拟键横竖屏切换
    @Override
    public void onSurfaceChanged(GL10 gl10, int i, int i1) {
        Timber.e(" onSurfaceChanged,width:" + i + ",height:" + i1);
        // Orientation handling runs first because a rotation resets zoom, before the viewport and
        // the vertex quad are rebuilt for the new size.
        doScreenChangeByVirtualBtn(i, i1);
        _isChangeScreenFinished = false;
        GLES20.glViewport(0, 0, i, i1);
        msurfaceChangeing((int) _videoWidth, (int) _videoHeight);
        // Callers polling getChangeScreenFinished see false for 100 ms after a size change.
        handler.postDelayed(() -> {
            GLFrameRenderer.this._isChangeScreenFinished = true;
        }, 100);
    }

    private void doScreenChangeByVirtualBtn(int width, int height) {
        // A square surface counts as landscape.
        if (width < height) {
            _screenOritation = 0;
        } else {
            _screenOritation = 1;
        }

        _mouseListener.setScreenWidth(width);
        _mouseListener.setScreenHeight(height);

        //判断如果横竖屏切换,判断高与宽是否有调换
        if (_gesture_width == height && _gesture_height == width) {
            Timber.e("方向变化 还原初始比例");
            _gesture_width  = width;
            _gesture_height = height;

            if(_leftSpace!=0){
                _lastLeftSpace = _leftSpace; //记录旧的左侧缺失值
            }
            restoreSize();
            scrollMouseToCenter();
        }else {
            _gesture_width  = width;
            _gesture_height = height;
        }
    }

    /**
     * Returns zoom to 1 and zeroes origin and edges; clearing _isIntedBoard makes the next draw
     * re-run the init for the current orientation.
     */
    public void restoreSize() {
        _scale = 1;
        _lastScale = 1;//恢复默认横竖屏布局
        _isIntedBoard = false;//如果需要重新初始化边界,置位false
        _curScaleX = 0;//当前的视窗定位X
        _curScaleY = 0;//当前的视窗定位Y
        _lastX = 0;
        _lastY = 0;
        _startYLine = 0;
        _endYLine = 0;
        _startXLine = 0;
        _endXLine = 0;
        _contentH = 0;
        _vpX = 0;
        _vpY = 0;
        _lastStartXLine = 0;
        _lastEndXLine   = 0;
        _lastStartYLine = 0;
        _lastEndYLine   = 0;
    }

    // img_width=videoWidth,img_height=videoHeight
    private void msurfaceChangeing(int videoWidth, int videoHeight) {
        // Picks a quad in normalised device coordinates that keeps the video aspect. Example:
        // surface 1080x1920 gives 1.778, video 1280x720 gives 0.5625; the surface is taller, so
        // the quad spans full width and 0.5625/1.778 = 0.316 of the height each way.
        if (_gesture_width > 0 && _gesture_height > 0) {
            float f3 = 1.0f * _gesture_height / _gesture_width;//应用布局宽高比例
            float f4 = 1.0f * videoHeight / videoWidth;//摄像头采集原始数据宽高比
            if (f3 == f4) {
                prog.createBuffers(GLProgram.squareVertices);
                Timber.e("f1 === f2");
            } else if (f3 < f4) {
                //图像宽度填满屏幕,高度多余
                float widScale = f3 / f4;
                prog.createBuffers(new float[]{-widScale, -1.0f, widScale, -1.0f, -widScale, 1.0f, widScale, 1.0f,});
                Timber.e("f1 《 f2");
            } else {
                //屏幕高度填满,宽度多余
                float hightScale = f4 / f3;
                prog.createBuffers(new float[]{-1.0f, -hightScale, 1.0f, -hightScale, -1.0f, hightScale, 1.0f, hightScale,});
                Timber.e("f1 》 f2");
            }
        }
    }

    /**
     * Asks for a frame only when the scale differs from the last drawn one; the pan methods call
     * target.requestRender directly.
     */
    private void requestRender() {
        if (_scale == _lastScale) {
            return;
        }
        target.requestRender();
    }

    @Override
    public void onDrawFrame(GL10 gl10) {
        // Shares the lock with setData so a frame is never uploaded while being overwritten.
        synchronized (this) {
            // Buffers are rewound because setData's put leaves each position at the end of the
            // written data.
            if (y != null) {
                ((Buffer) y).position(0);
                ((Buffer) u).position(0);
                ((Buffer) v).position(0);
                prog.buildTextures(y, u, v, (int) _videoWidth, (int) _videoHeight);
                GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                //1.首先得到X轴Y轴的移动增量(增加缩减模式) ||缩减模式下,如果超出画面,则自动移动到最大边界值
                //2.当移动量xy都有变化时,X轴超出画面,则只取X轴位置,Y轴位置 保持不变
                //3.再判断Y轴位于屏幕上虚和下虚 位置,调整到应该显示的位置,判断X轴依次判断,超出屏幕手动平移到边界
                changeGLViewport(gl10);
                prog.drawFrame();
            }
        }
    }

    /**
     * Order matters: init must set sizes before the viewport is sized, and the last-origin and
     * last-scale values are recorded only after glViewport so the next draw can detect changes.
     */
    private void changeGLViewport(GL10 gl10) {
        if (!_isIntedBoard) {
            Timber.d("初始化界面doInitScale");
            doInitScale();
        }
        // The viewport size is recomputed only on a scale change; a pan keeps the size and moves
        // the origin.
        if (isScaleChange()) {
            //重新定位视窗大小
            _curShowW = getViewPortWidth();
            _curShowH = getViewPortHeight();
        }
        if (isViewPortXYChange()) {
            _vpX = _curScaleX;//制定移动到的位置
            _vpY = _curScaleY;
        }
        gl10.glViewport((int) _curScaleX, (int) _curScaleY, (int) _curShowW, (int) _curShowH);//定位点,视窗宽高
        _lastX = _curScaleX;
        _lastY = _curScaleY;
        _lastScale = _scale;
    }

    /**
     * Pans by xDis and clamps the origin: reaching _minVPX shows the picture's right edge,
     * reaching _maxVPX its left edge. Example at scale 2 with a 1080 picture on 1080 width: the
     * min clamp gives edges -1080 and 1080.
     */
    public void setCanvasPointX(float xDis) {
        //X坐标移动
        _curScaleX += xDis;
        if (_curScaleX <= _minVPX) {
            setCanvasMinX(_minVPX);
        } else {
            if (_curScaleX >= _maxVPX) {
                setCanvasMaxX(_maxVPX);
            } else {
                setCanvasNormalX();
            }
        }
        // Keeps the zoom target in step with the pan so a later zoom starts from here.
        _vpX = _curScaleX;
        _mouseListener.setXBoradValue(_startXLine, _endXLine);
        _mouseListener.sendDoubleMousePosi();
        target.requestRender();
        Timber.e("setCanvasPointX startXLine：" + _startXLine + ",endXLine:" + _endXLine + ",xDis:" + xDis);
    }

    private void setCanvasMinX(float minX) {
        _curScaleX  = minX;
        _isMouseXCenter = false;
        _startXLine = _gesture_width - _originalW * _scale;
        _endXLine = _gesture_width;
        _mouseListener.setXBoardOut(false, true);
        Timber.e("到达右边界");
    }

    private void setCanvasMaxX(float maxX) {
        _curScaleX = maxX;
        _isMouseXCenter = false;
        _startXLine = 0;
        _endXLine = _originalW * _scale;
        _mouseListener.setXBoardOut(true, false);
        Timber.e("到达左边界");
    }

    private void setCanvasNormalX() {
        // Start edge is the origin's distance below _maxVPX, so at _maxVPX it is 0, matching
        // setCanvasMaxX.
        _startXLine = _curScaleX - _maxVPX;
        _endXLine = _startXLine + _curPicW;
        _mouseListener.setXBoardOut(false, false);
    }

    /**
     * Same as setCanvasPointX for Y; the min bound shows the top edge because glViewport's Y
     * counts up from the bottom while the edges count down from the top.
     */
    public void setCanvasPointY(float yDis) {
        Timber.e("yDis:" + yDis);
        _curScaleY += yDis;
        if (_curScaleY <= _minVPY) {
            setCanvasMinY(_minVPY);
        } else {
            if (_curScaleY >= _maxVPY) {
                setCanvasMaxY(_maxVPY);
            } else {
                setCanvasNormalY();
            }
        }
        _vpY = _curScaleY;
        _mouseListener.setYBoradValue(_startYLine, _endYLine);
        _mouseListener.sendDoubleMousePosi();
        target.requestRender();
        Timber.e("setCanvasPointY startYLine：" + _startYLine + ",endYLine:" + _endYLine + ",yDis:" + yDis);
    }

    private void setCanvasMinY(float minY) {
        _curScaleY = minY;
        _isMouseYCenter = false;
        _startYLine = 0;
        _endYLine = _originalH * _scale;
        _mouseListener.setYBoardOut(true, false);
        Timber.e("到达顶部边界");
    }

    private void setCanvasMaxY(float maxY) {
        _curScaleY = maxY;
        _isMouseYCenter = false;
        _startYLine = _gesture_height - _originalH * _scale;
        _endYLine = _gesture_height;
        _mouseListener.setYBoardOut(false, true);
        Timber.e("到达底部边界");
    }

    private void setCanvasNormalY() {
        // Reversed sign versus X for the same reason; at _minVPY the start is 0, matching
        // setCanvasMinY.
        _startYLine = _minVPY - _curScaleY;
        _endYLine = _startYLine + _curPicH;
        _mouseListener.setYBoardOut(false, false);
    }

    //base value 100
    public void changeOffsetValue(double offset) {
        // Clamps first, then saves the pre-zoom edges so the mouse ratio is taken from the old
        // picture. Example: width 1080, MAXSCALE 2.5 gives 4.32 per step, so the offset runs 432
        // to 1080, i.e. 100 to 250 steps.
        _offset += offset;
        checkOffsetBoard();
        recordLastXYBoardValue();
        float scale = JniZoom.valuateCurScaleSize(_offset, _perScaleDis, 100);
        if (scale != _scale) {
            scale(scale);
        }
    }

    /**
     * Scale 1 re-runs the fitted layout instead of the general path; a tip shows when within 0.1
     * of MAXSCALE.
     */
    private void scale(float scale) {
        if (scale == 1) {
            minScale();
            return;
        }
        normalScale(scale);

        if (Math.abs(MAXSCALE - scale) < 0.1) {
            showTips("缩放到最大了");
        }
    }

    /**
     * Same as scale but without toasts, for callers that set the scale directly.
     */
    public void scaleNoTips(float scale) {
        if (scale == 1) {
            minScaleNoTips();
            return;
        }
        normalScale(scale);
    }

    /**
     * _scale still holds the old value during valuateCommonParam, so _scaleChangeValue's sign
     * tells zoom in from zoom out; the ratio is sampled before the origin code moves the edges,
     * and setToViewPort commits the scale last.
     */
    private void normalScale(float scale) {
        Timber.d("normalScale 缩放");
        //需要先确定y轴是否全屏显示

        valuateCommonParam(scale);
        valuateMouseXYRatioToStartBoard(); //在设角点之前 先确定鼠标在画布上的比例
        //校准XY视窗点,模型选中,canvas可能会随之移动
        _vpX = valuateViewPortX();
        _vpY = valuateViewPortY();
        //设定缩放后的视窗点
        setToViewPort(scale);

        valuateMoucePosi();  //计算鼠标位置
        setBoardToMouse();
    }

    /**
     * Derives the picture size at the new scale and the X and Y origin bounds from JniZoom; both
     * axis methods read these.
     */
    private void valuateCommonParam(float scale) {
        _scaleChangeValue = scale - _scale;
        _curPicW = JniZoom.valuateCurPicWidth(scale, _originalW);
        _curPicH = JniZoom.valuateCurPicHeight(scale, _originalH);
        //根据四边的坐标点,判断二者关系,确定画布显示方式,普通,限制某上下左右边界,全屏,左屏,右屏
        _minVPX     = JniZoom.getMinVpX(JniZoom.getXMoreMove(_curPicW, _gesture_width), _leftSpace, scale);
        _maxVPX     = JniZoom.getMaxVPX(_leftSpace, scale);
        float yMove = JniZoom.getYMoreMove(_curPicH, _gesture_height);
        _midVPY     = JniZoom.getMidVPY(scale, _gesture_height);
        _minVPY     = JniZoom.getMinVPY(_midVPY, yMove);
        _maxVPY     = JniZoom.getMaxVPY(_midVPY, yMove);
    }

    private void setToViewPort(float scale) {
        _curScaleX = _vpX;
        _curScaleY = _vpY;
        // Assigning _scale here is what lets requestRender pass its scale-changed check.
        _scale = scale;
        requestRender();
    }

    /**
     * Returns to the fitted layout; the init sets _lastScale to 0, so the following requestRender
     * goes through.
     */
    public void minScale() {
        showTips("缩放到最小了");
        if (_screenOritation == 0) {
            doPortrateInit();
            requestRender();
        } else {
            doLandscapeInit();
            requestRender();
        }
    }

    private void minScaleNoTips() {
        Timber.e("minScaleNoTips");
        if (_screenOritation == 0) {
            doPortrateInit();
            requestRender();
        } else {
            doLandscapeInit();
            requestRender();
        }
    }

    private float valuateViewPortX() {
        // A picture no wider than the surface is centred with origin 0; otherwise the mouse's
        // quadrant picks which side stays anchored.
        if (_curPicW <= _gesture_width) {
            Timber.e("_curPicW <= _gesture_width");
            valuateXBoardMid();
            return 0;
        } else {
            if (isLeftSide()) {
                return doXLeft();// X轴被左边缩进,应该 移动到右边 缺失点
            } else {
                return doXRight();//被右侧吞掉 应该移动X轴到 直接点缺失点
            }
        }
    }

    private void valuateXBoardMid(){
        // Example: a 1920 wide landscape picture on 2340 gives edges 210 and 2130.
        _startXLine = (_gesture_width - _curPicW) / 2.0f;
        _endXLine = _startXLine + _curPicW;
        _mouseListener.setXBoardOut(true, true);
    }

    private float doXLeft() {//从左侧进来的模型,之前模型方向是朝着左的(小于45度) 缩放之前 start<0 end<_gwidth (只有一部分在范围内)
        // No scale change keeps the current origin.
        if (_scaleChangeValue == 0) { //缩放大小无变化,直接返回
            Timber.e("doXLeft mScaleChangeValue == 0");
            return _curScaleX;
        } else if (_scaleChangeValue > 0) {
            return getViewPortXLeftForInCrease();
        } else {
            return getViewPortXLeftForDeCrease();
        }
    }

    /**
     * Zooming in with the mouse at the centre keeps the mouse's picture point at screen centre;
     * otherwise the picture's left edge is pinned to the screen's left.
     */
    private float getViewPortXLeftForInCrease() {
        if (_mouseListener.isXCenter()) {
            //鼠标悬浮在中线位置
            return valuateViewPortXLeftCenter();
        } else {
            //鼠标位于边界位置 应该将XY视窗移到边缘最大位置
            valuateXBoardMax();
            return _maxVPX;
        }
    }

    private float getViewPortXLeftForDeCrease() {
        if (_mouseListener.isXCenter()) {
            //鼠标悬浮在中线位置
            return valuateViewPortXLeftCenter();
        } else {

            // _endXLine still holds the pre-zoom edge here; either way the left edge is pinned,
            // only the returned origin differs.
            if (_endXLine > _gesture_width) {//缩放后  X轴的终点数据 还是大于 最大可展示宽度的 出现在屏幕内
                //鼠标位于边界位置 应该将XY视窗移到边缘最大位置
                valuateXBoardMax();
                return _maxVPX;
            } else {
                valuateXBoardMax();//缩放后非正常比例,直接重新设定边界值,不移动XY视窗
                return 0;
            }
        }
    }

    private void valuateXBoardLeft(){
        _startXLine = valuateStartXLine();
        _endXLine = _startXLine + _curPicW;
        _mouseListener.setXBoardOut(false,false);
    }

    private void valuateXBoardMax(){
        _startXLine = 0;
        _endXLine  = _curPicW;
        _isMouseXCenter = false;
        _mouseListener.setXBoardOut(true, false);
        Timber.e("valuateXBoardMax");
    }

    private float valuateStartXLine() {
        // Places the mouse's picture point at screen centre. Example: picture 2160, ratio 0.25,
        // width 1080 gives 540 - 540 = 0.
        return -(_curPicW * _xRatio - _gesture_width / 2);
    }

    private float valuateViewPortXLeftCenter() {
        Timber.e("valuateViewPortXLeftCenter");
        valuateXBoardLeft();
        // A start at or right of 0 would leave a gap at the left, so the picture is pinned there
        // and the centre flag cleared.
        if (_startXLine >= 0) {//表示没有将屏幕占满,需要重新调整坐标
            _startXLine = 0;
            _endXLine = _curPicW;
            _isMouseXCenter = false;
        }
        Timber.e("valuateViewPortXLeftCenter startX:" + _startXLine + ",endX:" + _endXLine);
        // Converts the start edge back to an origin: start 0 maps to _maxVPX, matching
        // setCanvasNormalX's inverse.
        return _maxVPX + _startXLine;
    }

    /**
     * Mirror of doXLeft for quadrants 1 and 4, anchoring the right side.
     */
    private float doXRight() {
        if (_scaleChangeValue == 0) {
            return _curScaleX;
        } else if (_scaleChangeValue > 0) {
            return getViewPortXRightForInCrease();
        } else {
            return getViewPortXRightForDeCrease();
        }
    }

    private float getViewPortXRightForInCrease() {
        if (_mouseListener.isXCenter()) {
            return valuateViewPortXRightCenter();
        } else {
            valuateXBoardMin();
            return _minVPX;
        }
    }
    private float getViewPortXRightForDeCrease() {
        if (_mouseListener.isXCenter()) {
            return valuateViewPortXRightCenter();
        } else {
            // _startXLine still holds the pre-zoom edge here; the right edge is pinned in both
            // branches.
            if (_startXLine < 0) {//缩放后左边框位置 依旧在 左边框位置,不移动XY视窗
                valuateXBoardMin();
                return _minVPX;
            } else {
                valuateXBoardMin();           //才能改变视窗 点位置 与当前start点对应
                return 0;
            }
        }
    }

    /**
     * Pins the picture's right edge to the screen's right edge.
     */
    private void valuateXBoardMin() {
        _startXLine = _gesture_width - _curPicW;
        _endXLine = _gesture_width;
        _isMouseXCenter = false;
        _mouseListener.setXBoardOut(false, true);
        Timber.e("valuateXBoardMin");
    }

    private float valuateViewPortXRightCenter() {
        Timber.e("valuateViewPortXRightCenter");
        valuateXBoardRight();

        // An end edge inside the screen would leave a gap at the right, so it is pinned to the
        // screen edge.
        if (_endXLine <= _gesture_width) {
            _endXLine = _gesture_width;
            _startXLine = _endXLine - _curPicW;
            _isMouseXCenter = false;
        }
        return _minVPX + (_endXLine - _gesture_width);
    }

    private void valuateXBoardRight(){
        _endXLine = valuateEndXLine();
        _startXLine = _endXLine - _curPicW;
        _mouseListener.setXBoardOut(false, false);
    }

    private float valuateEndXLine() {
        // Same centring rule from the other side: end minus picture width equals width/2 minus
        // picture width times the ratio.
        return _curPicW * (1 - _xRatio) + _gesture_width / 2;
    }

    private float valuateViewPortY() {
        // A picture no taller than the surface is centred at _midVPY; otherwise quadrants 1 and 2
        // anchor the top.
        if (_curPicH <= _gesture_height) {
            valuateYBoardMid();
            return _midVPY;
        } else {
            if (isTopSide()) {
                return doTopY();
            } else {
                return doBottomY();
            }
        }
    }

    private void valuateYBoardMid(){
        _startYLine = (_gesture_height - _curPicH) / 2;
        _endYLine = _startYLine + _curPicH;
        _mouseListener.setYBoardOut(true, true);
    }

    private float doTopY() {
        if (_scaleChangeValue == 0) {
            return _vpY;
        } else if (_scaleChangeValue > 0) {
            return getViewPortYTopForInCrease();
        } else {
            return getViewPortYTopForDeCrease();
        }
    }

    private float getViewPortYTopForInCrease() {
        if (_mouseListener.isYCenter()) {
            return valuateViewPortYTopCenter();
        } else {
            valuateYBoardMin();
            return _minVPY;
        }
    }

    private float getViewPortYTopForDeCrease() {
        if (_mouseListener.isYCenter()) {
            return valuateViewPortYTopCenter();
        } else {
            // _endYLine still holds the pre-zoom edge here; the top edge is pinned in both
            // branches.
            if (_endYLine > _gesture_height) {//结束边界的放大以后还是在 最小缩放边界的下方,不移动XY视角
                valuateYBoardMin();
                return _minVPY;
            } else {
                valuateYBoardMin(); //才能改变视窗 点位置 与当前start点对应
                return _midVPY;
            }
        }
    }
    private void valuateYBoardMin(){
        _startYLine = 0;
        _endYLine = _curPicH;
        _isMouseYCenter = false;
        _mouseListener.setYBoardOut(true, false);
    }

    private float valuateViewPortYTopCenter() {
        valuateYBoardTop();
        if (_startYLine >= 0) {//表示没有将屏幕占满,需要重新调整坐标
            _startYLine = 0;
            _endYLine = _curPicH;
            _isMouseYCenter = false;
        }
        // Subtracted here while X adds, because edges count down from the top and viewport Y
        // counts up.
        return _minVPY - _startYLine;//应该显示的Y轴的开始位置,做差加上Y缺失值 ,得到对应的视窗实际位置
    }

    private void valuateYBoardTop(){
        _startYLine = valuateStartYLine();
        _endYLine = _startYLine + _curPicH;
        _mouseListener.setYBoardOut(false, false);
    }
    private float valuateStartYLine() {//以目前方法只能,y轴开始点只能是0,但还是维持之前写法
        return -(_curPicH * _yRatio - _gesture_height / 2);
    }

    private float doBottomY() {
        if (_scaleChangeValue == 0) {
            return _vpY;
        } else if (_scaleChangeValue > 0) {
            return getViewPortYBottomForInCrease();
        } else {
            return getViewPortYBottomForDeCrease();
        }
    }

    private float getViewPortYBottomForInCrease() {
        if (_mouseListener.isYCenter()) {
            return valuateViewPortYBottomCenter();
        } else {
            valuateYBoardMax();
            return _maxVPY;
        }
    }

    private float getViewPortYBottomForDeCrease() {
        if (_mouseListener.isYCenter()) {
            return valuateViewPortYBottomCenter();
        } else {
            valuateYBoardMax();
            return _maxVPY;
        }
    }
    private void valuateYBoardMax(){
        _endYLine = _gesture_height;
        _startYLine = _endYLine - _curPicH;
        _isMouseYCenter = false;
        _mouseListener.setYBoardOut(false, true);
    }

    private float valuateViewPortYBottomCenter() {
        valuateYBoardBottom();

        if (_endYLine <= _gesture_height) {
            _endYLine = _gesture_height;
            _startYLine = _endYLine - _curPicH;
            _isMouseYCenter = false;
        }

        // An end past the surface lowers the origin by the overshoot, mirroring the top case.
        return _maxVPY - (_endYLine - _gesture_height);
    }

    private void valuateYBoardBottom(){
        _endYLine = valuateEndYLine();
        _startYLine = _endYLine - _curPicH;
        _mouseListener.setYBoardOut(false, false);
    }

    private float valuateEndYLine() {
        return _curPicH * (1 - _yRatio) + _gesture_height / 2;
    }

    private boolean isLeftSide() {
        Timber.e("当前鼠标所在象限："+_mouseListener.getQuadrant());
        // Quadrants 2 and 3 are the left half; getQuadrant is queried once per comparison.
        return (_mouseListener.getQuadrant() == 2) || (_mouseListener.getQuadrant() == 3);
    }

    private boolean isTopSide() {
        return (_mouseListener.getQuadrant() == 1) || (_mouseListener.getQuadrant() == 2);
    }

    //用于判断鼠标在画布上的比例位置
    private void valuateMouseXYRatioToStartBoard() {
        // Size of the picture before this zoom step, from the saved edges.
        float _lastWidth = _lastEndXLine - _lastStartXLine;
        float _lastHeight = _lastEndYLine - _lastStartYLine;

        //确认是第一次得到鼠标点,重新分配坐标点
        if (_xRatio == -1 || _yRatio == -1) {
            float mouseX = _mouseListener.get_mouseX();
            float mouseY = _mouseListener.get_mouseY();
            float startXDis = mouseX - _lastStartXLine;//鼠标距离开始点位移
            float startYDis = mouseY - _lastStartYLine;

            _xRatio = Math.abs(startXDis / _lastWidth);
            _yRatio = Math.abs(startYDis / _lastHeight);
        }
    }

    private void valuateMoucePosi() {
        float midMouseX; //新位置鼠标x
        float midMouseY; //新位置鼠标y
        if (_isMouseXCenter) {
            midMouseX = _mouseListener.get_mouseX();
        } else {
            // New position is the new start edge plus the same fraction of the new width. Example:
            // start -540, width 2160, ratio 0.5 gives 540.
            midMouseX = _startXLine + _curPicW * _xRatio;
        }
        if (_isMouseYCenter) {
            midMouseY = _mouseListener.get_mouseY();
        } else {
            midMouseY = _startYLine + _curPicH * _yRatio;
        }

        // A position outside the surface leaves the mouse where it is.
        if (!isMouseXYOutBoard(midMouseX, midMouseY)) {
            checkMousePosi(midMouseX, midMouseY);
        }
    }

    private void checkMousePosi(float x, float y) {
        // Each case keeps the mouse in its own screen quadrant so it stays on the anchored side.
        switch (_mouseListener.getQuadrant()) {
            case 1:
                refreshMouseQuadrantFirst(x, y);
                break;
            case 2:
                refreshMouseQuadrantSecond(x, y);
                break;
            case 3:
                refreshMouseQuadrantThird(x, y);
                break;
            case 4:
                refreshMouseQuadrantForth(x, y);
                break;
        }
    }

    private void refreshMouseQuadrantFirst(float x, float y) {
        // Quadrant 1 is the upper right in top-down screen Y. Example on 1080 width: x 300 becomes
        // 543 and the X centre flag is set.
        if (x < _gesture_width / 2) {
            x = _gesture_width / 2 + MOUSE_FLOAT_DIS;
            _isMouseXCenter = true;
        }
        if (y >= _gesture_height / 2) {
            y = _gesture_height / 2 - MOUSE_FLOAT_DIS;
            _isMouseYCenter = true;
        }
        refreshPosiToMouse(x, y);
    }

    /**
     * Quadrant 2, upper left: x is kept left of centre and y above it.
     */
    private void refreshMouseQuadrantSecond(float x, float y) {
        if (x > _gesture_width / 2) {
            x = _gesture_width / 2 - MOUSE_FLOAT_DIS;
            _isMouseXCenter = true;
        }

        if (y > _gesture_height / 2) {
            y = _gesture_height / 2 - MOUSE_FLOAT_DIS;
            _isMouseYCenter = true;
        }
        refreshPosiToMouse(x, y);
    }

    /**
     * Quadrant 3, lower left: x is kept left of centre and y below it.
     */
    private void refreshMouseQuadrantThird(float x, float y) {
        if (x > _gesture_width / 2) {
            x = _gesture_width / 2 - MOUSE_FLOAT_DIS;
            _isMouseXCenter = true;

        }
        if (y < _gesture_height / 2) {
            y = _gesture_height / 2 + MOUSE_FLOAT_DIS;
            _isMouseYCenter = true;
        }
        refreshPosiToMouse(x, y);
    }

    /**
     * Quadrant 4, lower right: x is kept right of centre and y below it.
     */
    private void refreshMouseQuadrantForth(float x, float y) {
        if (x < _gesture_width / 2) {
            x = _gesture_width / 2 + MOUSE_FLOAT_DIS;
            _isMouseXCenter = true;
        }
        if (y < _gesture_height / 2) {
            y = _gesture_height / 2 + MOUSE_FLOAT_DIS;
            _isMouseYCenter = true;
        }
        refreshPosiToMouse(x, y);
    }

    private void refreshPosiToMouse(float x, float y) {
        // Skips the callback when the position would not change.
        if (x == _mouseListener.get_mouseX() && y == _mouseListener.get_mouseY()) {
            Timber.d("鼠标位置未改变");
            return;
        }
        _mouseListener.refreshMoucePosi(x, y);
        Timber.d("鼠标位置设置完成");
    }

    private Boolean isMouseXYOutBoard(float x, float y) {
        // Edges themselves count as inside.
        if (x < 0 || x > _gesture_width) {
            Timber.e("x有问题 超出边界");
            return true;
        }
        if (y < 0 || y > _gesture_height) {
            Timber.e("y有问题 超出边界");
            return true;
        }
        return false;
    }

    private void setBoardToMouse() {
        //设置鼠标的边界捕捉
        _mouseListener.setBoardValue(_startXLine, _endXLine, _startYLine, _endYLine);
        Timber.e("doSetBoardToSurface startXLine:" + _startXLine + ",endXLine:" + _endXLine + ",startYLine:" + _startYLine + ",endYLine:" + _endYLine);
    }

    /****
     * x轴需要记录坐标
     * 上限 左限 右限 下限
     */
    private void doInitScale() {
        Timber.e("doInitScale");
        // Runs the init matching the orientation from the last surface change.
        _isIntedBoard = true;
        switch (_screenOritation) {
            case 0:
                doPortrateInit();
                break;
            case 1:
                doLandscapeInit();
                break;
        }
    }

    private void doPortrateInit() {
        Timber.e("doPortrateInit");
        // No video size yet, so nothing is fitted.
        if (_videoWidth == 0) {
            return;
        }
        _leftSpace = 0f;
        _originalW = _gesture_width;
        // Width fills the surface. Example: 1080 wide with 1280x720 video gives height 607.5,
        // centred from 656.25 on a 1920 surface.
        _originalH = _gesture_width * _videoHeight / _videoWidth;
        _contentH = _originalH;

        if (_isNormalScale) {
            // Example: 1920 / 607.5 * 1.5 gives about 4.74.
            MAXSCALE = (float) ((_gesture_height / _contentH) * 1.5);
        } else {
            MAXSCALE = 2.5f;
        }

        _perScaleDis = valuatePerScaleDis();
        OFFET_MIN = 100 * _perScaleDis;
        // The offset starts at its lower clamp, the position that stands for scale 1.
        _offset = 100 * _perScaleDis;
        _lastScale = 0;
        _scale = 1;
        Timber.e("doPortrateInit-finish -- MAXSCALE:" + MAXSCALE + ",_perScaleDis:" + _perScaleDis + ",offet:" + _offset + ",scale:" + _scale);

        _startYLine = (_gesture_height - _originalH) / 2;
        _endYLine = _startYLine + _originalH;
        _startXLine = 0;
        _endXLine = _gesture_width;

        _curScaleX = 0;
        _curScaleY = 0;
        _curShowW  = _gesture_width;
        _curShowH  = _gesture_height;
        _curPicW   = _originalW;
        _curPicH   = _originalH;
        doInitSet();
    }

    /**
     * Height fills the surface. Example: 2340x1080 with 1280x720 video gives width 1920 and a side
     * margin of 210.
     */
    private void doLandscapeInit() {
        Timber.e("doLandscapeInit");
        if (_videoHeight == 0) {
            return;
        }
        _originalW = _gesture_height * _videoWidth / _videoHeight;
        _originalH = _gesture_height;
        _leftSpace = (_gesture_width - _originalW) / 2;
        _contentH = _originalH;

        if (_isNormalScale) {
            // Height the video would have at full surface width; example 1080*720/1280 = 607.5, so
            // MAXSCALE = 2340/607.5*1.5, about 5.78.
            float perH = (_gesture_height * _videoHeight) / _videoWidth;
            MAXSCALE = (float) (_gesture_width / perH);
            MAXSCALE = (float) (MAXSCALE * 1.5);
        } else {
            MAXSCALE = 2.5f;
        }
        _perScaleDis = valuatePerScaleDis();
        OFFET_MIN = 100 * _perScaleDis;
        _offset = 100 * _perScaleDis;
        _lastScale = 0; //手动触发横屏绘制
        _scale = 1; //初始为1 模型宽度填满画布
        Timber.e("doLandscapeInit-finish -- MAXSCALE:" + MAXSCALE + ",_perScaleDis:" + _perScaleDis + ",offet:" + _offset + ",scale:" + _scale);

        _startYLine = 0;
        _endYLine = _gesture_height;

        _startXLine = (_gesture_width - _originalW) / 2;
        _endXLine = _startXLine + _originalW;

        _curScaleX = 0;
        _curScaleY = 0;
        _curShowW = _gesture_width;
        _curShowH = _gesture_height;
        _curPicW = _originalW;
        _curPicH = _originalH;
        doInitSet();
    }

    private void scrollMouseToCenter() {
        // Posted to the main thread because the listener moves the cursor view.
        handler.post(() -> {
            _mouseListener.smoothScrollMouseToPoint(((int) _gesture_width) / 2, ((int) _gesture_height) / 2);
        });
    }

    private void doInitSet() {
        // After an init the picture fits the surface, so every edge is reported as reached.
        setBoardToMouse();
        _mouseListener.setAllBoarderOut(true, true, true, true);
    }

    /**
     * Makes the next zoom step resample the mouse's picture ratio.
     */
    public void resetXYRatio() {
        _xRatio = -1;
        _yRatio = -1;
    }

    //记录上一次的边界值
    private void recordLastXYBoardValue() {
        //是否选中方向块或X,Y轴在最大边界处,如果不处在这种情况,则不重新记录xy
        if (_lastStartXLine == _startXLine && _lastEndXLine == _endXLine) {
            return;
        }
        _lastStartXLine = _startXLine;
        _lastEndXLine = _endXLine;
        _lastStartYLine = _startYLine;
        _lastEndYLine = _endYLine;
    }

    private float valuatePerScaleDis() {
        // Example: 1080 / (2.5 * 100) = 4.32.
        return SCALE_MAX_DISTANCE / (MAXSCALE * 100);
    }

    private void checkOffsetBoard(){
        if (_offset < OFFET_MIN) {
            _offset = OFFET_MIN;
        }
        if (_offset > SCALE_MAX_DISTANCE) {
            _offset = (float) SCALE_MAX_DISTANCE;
        }
    }

    public float get_scale() {
        return _scale;
    }

    public float get_gesture_height() {
        return _gesture_height;
    }

    public float get_gesture_width() {
        return _gesture_width;
    }

    private boolean isViewPortXYChange() {
        return _lastX != _curScaleX || _lastY != _curScaleY; //如果缩放方式不一致,允许切换视角位置
    }

    private boolean isScaleChange() {
        return _scale != _lastScale;
    }

    /**
     * The cast truncates, so at scale 1.5 on 1920 the height is 2880.
     */
    private int getViewPortHeight() {
        return (int) (_scale * _gesture_height);
    }

    private int getViewPortWidth() {
        return (int) (_scale * _gesture_width);
    }

    /**
     * Ignores sizes that are not positive. The quad is built from the given frame size against the
     * surface before the size is stored; the next init reads the stored size.
     */
    public void update(int width, int height) {
        if (width <= 0 || height <= 0) {
            return;
        }
        if (_gesture_width > 0 && _gesture_height > 0) {
            float f1 = 1.0f * _gesture_height / _gesture_width;
            float f2 = 1.0f * height / width;
            if (f1 == f2) {
                prog.createBuffers(GLProgram.squareVertices);
                Timber.e("f1 == f2");
            } else if (f1 < f2) {
                //图像宽度填满屏幕,高度多余
                float widScale = f1 / f2;
                prog.createBuffers(new float[]{-widScale, -1.0f, widScale, -1.0f, -widScale, 1.0f, widScale, 1.0f,});
                Timber.e("f1 < f2");
            } else {
                //屏幕高度填满,宽度多余
                float hightScale = f2 / f1;
                prog.createBuffers(new float[]{-1.0f, -hightScale, 1.0f, -hightScale, -1.0f, hightScale, 1.0f, hightScale,});
                Timber.e("f1 > f2");
            }
        }
        if (width != _videoWidth || height != _videoHeight) {
            _videoWidth = width;
            _videoHeight = height;
        }
    }

    /**
     * Accepts a frame only when all plane lengths are non-zero, the two chroma lengths match and
     * their sum fits data; the planes follow each other in the array with Y first.
     */
    public void setData(byte[] data) {
        synchronized (this) {
            yLen = JniFfmpeg.getyLen();
            uLen = JniFfmpeg.getuLen();
            vLen = JniFfmpeg.getvLen();
            if (yLen == 0 || uLen == 0 || vLen == 0) {
                return;
            }
            if (uLen != vLen) {
                return;
            }

            if (yLen + uLen + vLen > data.length) {
                Timber.e("数据与yuvLen不匹配");
                return;
            }
            // A buffer is reallocated when it lacks room for the plane.
            if (y == null || yLen > y.remaining()) {
                y = ByteBuffer.allocate(yLen);
            }
            if (u == null || uLen > u.remaining()) {
                u = ByteBuffer.allocate(uLen);
            }
            if (v == null || vLen > v.remaining()) {
                v = ByteBuffer.allocate(vLen);
            }

            ((Buffer) y).clear();
            ((Buffer) y).position(0);
            y.put(data, 0, yLen);

            ((Buffer) v).clear();
            ((Buffer) v).position(0);
            v.put(data, yLen, uLen);

            ((Buffer) u).clear();
            ((Buffer) u).position(0);
            u.put(data, yLen + uLen, vLen);
        }
        Timber.e("SSSSSSSSSSSSSSSSSSSSSSSSSSSS  显示图片");
        // Requested outside the lock so onDrawFrame can take it.
        target.requestRender();
    }

    private void showTips(String msg) {
        // Posted to the main looper because a toast must be shown from the UI thread.
        handler.post(() -> {
            ToastUtils.showShortToast(msg, 2000);
        });
    }

    public Boolean getChangeScreenFinished() {
        return _isChangeScreenFinished;
    }

    public Boolean getOnBackGround() {
        return _isOnBackGround;
    }
}
