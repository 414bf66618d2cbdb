/*
 * Shows a remote desktop and lets the user drive it by touch. initMvpData reads a
 * RemoteNativeParam from the intent, builds a GLSurfaceView with a GLFrameRenderer, starts native
 * FFmpeg and opens a connection through the RtcIOTools singleton. Each decoded frame arrives
 * through onRtcIo_SetRemoteData and is posted to the UI thread. The first frame marks the link as
 * connected, which is what the 10-second timeout checks; frames then reach the renderer once the
 * video size is set. Input comes from one of two overlay views, TouchMouse or PointerMouse, picked
 * by a per-user stored mode, and listener objects route renderer and gesture calls to whichever
 * view isTouchMode selects. A floating menu, keyboard, tips and shortcut dialogs sit on top, and
 * event-bus codes, the back key or the confirm dialog end in finish.
 */
package com.telvovio.remote.ui.remotenative;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telvovio.libcommon.base.mvp.MVPBaseActivity;
import com.telvovio.libcommon.config.EventBusCode;
import com.telvovio.libcommon.config.Users;
import com.telvovio.libcommon.interfaces.BaseFragmentListener;
import com.telvovio.libcommon.model.EventMessage;
import com.telvovio.libcommon.utils.PreferenceUtil;
import com.telvovio.libcommon.utils.SystemUtils;
import com.telvovio.libcommon.utils.ToastUtils;
import com.telvovio.libcommon.widgets.NoticeDealDialog;
import com.telvovio.libnative.JniFfmpeg;
import com.telvovio.libservice.DeskService;
import com.telvovio.remote.R;
import com.telvovio.remote.config.RemoteStorege;
import com.telvovio.remote.entity.RemoteNativeParam;
import com.telvovio.remote.opengl.GLES20Support;
import com.telvovio.remote.opengl.GLFrameRenderer;
import com.telvovio.remote.opengl.pointer.PointerMouse;
import com.telvovio.remote.opengl.touch.TouchMouse;
import com.telvovio.remote.webrtc.RtcIOTools;
import com.telvovio.remote.widget.KeyBoaradDialog;
import com.telvovio.remote.widget.RemoteMsgSenderHelper;
import com.telvovio.remote.widget.RemoteTipsDialog;
import com.telvovio.remote.widget.ShortCutDialog;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;

import java.util.ArrayList;

import timber.log.Timber;

/**
 * Reached through this router path. initMvpData expects a RemoteNativeParam stored under the
 * "remoteParam" intent extra.
 */
@Route(path = "/remote/native")
public class RemoteNativeActivity  extends MVPBaseActivity<RemoteNativeContract.View, RemoteNativePresenter>
        implements View.OnClickListener, RemoteNativeContract.View, RtcIOTools.RtcIOToolsListener,
        KeyBoaradDialog.KeyBoaradDialogListener, RemoteTipsDialog.RemoteTipsDialogListener, ShortCutDialog.ShortCutDialogListener{

    private FrameLayout rl_all;
    private TextView float_bg;

    /**
     * Expanding the menu shows float_bg as a backdrop. Tapping the backdrop or any menu item
     * collapses it again in onClick.
     */
    private FloatingActionsMenu float_menu;
    private FloatingActionButton menu_1;
    private FloatingActionButton menu_2;
    private FloatingActionButton menu_3;
    private FloatingActionButton menu_4;
    /**
     * After setTouchMode, only one of _touchMouse and _pointerMouse is non-null. The inactive view
     * is hidden and its field cleared, and it is looked up again by id on the next switch.
     */
    public TouchMouse _touchMouse;

    private String _userName = "";

    public PointerMouse _pointerMouse;
    /**
     * Cursor image whose bitmap setMouseShape swaps as the remote shape changes. It is only used
     * in pointer mode.
     */
    private ImageView _pointerMouseTarget;
    /**
     * Status line for connection progress. It is hidden 500 ms after the first frame sets the
     * video size.
     */
    private TextView _tipsLoad;

    //视频的宽高
    public int _vedio_width = 0;
    /**
     * Last video size handed to the renderer, 0 until the first frame. setRemoteParam compares
     * these with the sizes in RtcIOTools to detect a resolution change.
     */
    public int _vedio_height = 0;

    /**
     * Singleton fetched in startConnect, with this activity as its listener. It is destroyed in
     * onDestroy.
     */
    public RtcIOTools _rtcTools = null;
    //是否已成功传送屏幕宽高
    private Boolean _isWHSeted = false;

    public RemoteNativeParam _param;
    NoticeDealDialog _dialog;
    /**
     * Tracks whether the keyboard dialog is open, so that closeKeyBoard and onConfigurationChanged
     * only act on a visible dialog.
     */
    private Boolean _isKBOpened = false;
    private KeyBoaradDialog _keyboardDialog;
    /**
     * Whether the tips dialog should be shown on start. It is loaded from the
     * "<user>_tips_show_perTime" preference (default true) and updated by onTipsDialogNeedShow.
     */
    private Boolean _isShowed = true;
    private RemoteTipsDialog _tipsDialog;
    private Boolean _isTipsOpened = false;
    private ShortCutDialog _shortcutDialog;
    /**
     * Guards showTipsOrShortCuts so that it runs only once, on the first usable frame.
     */
    private Boolean _isTipsOrShortcutMethodRuned = false;
    public GLSurfaceView _gLSurface;
    public GLFrameRenderer _glFRenderer;
    /**
     * "0" until any frame arrives, then "1". The delayed check in startConnect exits with a
     * timeout if it is still "0".
     */
    private String connected_state = "0";
    /**
     * Main-looper handler for delayed UI work. All pending callbacks are removed in onDestroy.
     */
    private Handler _handler = new Handler(Looper.getMainLooper());
    /**
     * _isChanging and _isDraging form the cursor state kept by setMouseShape between shape
     * updates.
     */
    private Boolean _isChanging = false;
    private Boolean _isDraging = false;

    //触摸分发接口 用来把触摸事件分发到fragment
    private ArrayList<FragOnTouchListener> onTouchListeners = new ArrayList<FragOnTouchListener>(10);
    private Boolean isRemoteHelpSeted = false;

    /**
     * Default only. setTouchMode overwrites it with the stored per-user value.
     */
    private Boolean isTouchMode = true;
    public DisplayMetrics _dm;

    @Override
    public void onReceiveEvent(EventMessage event) {
        super.onReceiveEvent(event);

        int code = event.getCode();

        if(code == EventBusCode.code_openrct){
            rtcConnected();
        }

        if(code == EventBusCode.code_offline){
            outOffLine();
        }

        if(code == EventBusCode.code_overtime){
            outTime();
        }

        if(code == EventBusCode.code_back){
            back();
        }

        if(code == EventBusCode.code_service_noauth){

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The event data must be a String. An empty string finishes without a toast.
                    exit((String) event.getData());
                }
            });
        }

    }

    @Override
    protected void initSetPre() {
        super.initSetPre();
        overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
        commonSetting();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_remote_native;
    }

    @Override
    protected void initView() {
        super.initView();

        rl_all = (FrameLayout)findViewById(R.id.rl_all);
        _touchMouse = (TouchMouse)findViewById(R.id.mouse_touch);
        _touchMouse.set_mouseListener(_touchMouseListener);

        _pointerMouse = (PointerMouse)findViewById(R.id.mouse_pointer);
        _pointerMouse.set_mouseListener(_pointerMouseListener);
        _pointerMouseTarget = (ImageView)findViewById(R.id.mouse_target);

        float_menu = (FloatingActionsMenu)findViewById(R.id.float_menu);
        float_menu.setOnFloatingActionsMenuUpdateListener(floatMenuListener);

        float_bg = (TextView)findViewById(R.id.float_bg);
        float_bg.setOnClickListener(this);

        menu_1 = (FloatingActionButton) findViewById(R.id.menu_1);
        menu_1.setOnClickListener(this);

        menu_2 = (FloatingActionButton) findViewById(R.id.menu_2);
        menu_2.setOnClickListener(this);

        menu_3 = (FloatingActionButton) findViewById(R.id.menu_3);
        menu_3.setOnClickListener(this);

        menu_4 = (FloatingActionButton) findViewById(R.id.menu_4);
        menu_4.setOnClickListener(this);

        _tipsLoad = (TextView)findViewById(R.id.tips_load);

        setTouchMode();
    }

    @Override
    protected void initMvpData() {
        super.initMvpData();

        _param = (RemoteNativeParam) getIntent().getSerializableExtra("remoteParam");
        RemoteMsgSenderHelper.getInstance().setRemoteType(_param.getRemoteType());

        initOpenGL();
        initFFmpeg();
        startConnect();
    }

    /**
     * Type 0 builds an RTC client from the connection entity. Type 1 sets explicit remote and
     * socket addresses and builds a websocket client. Any other type opens nothing, but the
     * timeout below is still scheduled and will close the activity.
     */
    private void startConnect(){

        if(_param==null) return;

        if(_rtcTools==null){
            _rtcTools = RtcIOTools.getInstance();
            _rtcTools.set_listener(this);
        }

        // 10*1000 ms = 10 s. If no frame has set connected_state to "1" by then, outTime finishes
        // the activity with a timeout toast.
        _handler.postDelayed(()->{
            if(connected_state.equals("0")){
                outTime();
            }
        },10*1000);
        switch (_param.getCurConnType()){
            case 0:
                _rtcTools.setCurConnType(0);
                _rtcTools.initRtcClient(_param.getConnEntity());
                _rtcTools.connectSocket();
                break;
            case 1:
                // The websocket type only picks the loading text. Both cases use the same address
                // and connect calls.
                if(_param.getWebsocketType()==0){
                    setLoadingTxt("开始直连...");
                }else{
                    setLoadingTxt("开始建立代理连接...");
                }
                _rtcTools.setIpAndPort(_param.getRemoteIP(),_param.getRemotePort(),_param.getSocketIp(),_param.getSocketPort());
                _rtcTools.setCurConnType(1);
                _rtcTools.initWebsocketClient(_param.getConnEntity());
                _rtcTools.connectSocket();
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if(float_menu!=null&&float_menu.isExpanded()){
            float_menu.collapse();
        }

        resetTipsView();
        resetKeyBoardDialog();
        resertShortCutDialogState();
    }

    /**
     * Reads the stored mode for the logged-in user, then shows one mouse view and hides and nulls
     * the other. menu_1's icon and title are switched to match.
     */
    private void setTouchMode(){

        _userName = Users.getLoginName();
        isTouchMode = RemoteStorege.getTouchMode(_userName);

        if(isTouchMode){
            menu_1.setIcon(R.mipmap.ic_remote_mouse_n);
            menu_1.setTitle("指针");
            _pointerMouse.setVisibility(View.GONE);
            _pointerMouse = null;
            // The field is null when the previous call picked pointer mode, so the view is found
            // and wired again.
            if(_touchMouse ==null){
                _touchMouse = (TouchMouse)findViewById(R.id.mouse_touch);
                _touchMouse.set_mouseListener(_touchMouseListener);
            }
            _touchMouse.setVisibility(View.VISIBLE);
            // Before the first frame this passes 0x0; onRtcIo_SetVedioWH supplies the real size
            // later.
            _touchMouse.setVedioWH(_vedio_width, _vedio_height);
        }else{
            menu_1.setIcon(R.mipmap.ic_remote_touch_n);
            menu_1.setTitle("触屏");
            _touchMouse.setVisibility(View.GONE);
            _touchMouse = null;
            if(_pointerMouse ==null) {
                _pointerMouse = (PointerMouse) findViewById(R.id.mouse_pointer);
                _pointerMouse.set_mouseListener(_pointerMouseListener);
                _pointerMouseTarget = (ImageView) findViewById(R.id.mouse_target);
            }
            _pointerMouse.setVisibility(View.VISIBLE);
            _pointerMouse.setVedioWH(_vedio_width, _vedio_height);
            Timber.e("重新设置鼠标位置到中心");
            // Centres the pointer on the device screen, for example at (540, 1170) on a 1080x2340
            // screen, before storing the screen size on the view.
            _pointerMouse.smoothScrollMouseToPoint(SystemUtils.getScreenWidth()/2, SystemUtils.getScreenHeight()/2);
            _pointerMouse.setScreenWidth(SystemUtils.getScreenWidth());
            _pointerMouse.setScreenHeight(SystemUtils.getScreenHeight());
        }
        // Skipped while no renderer exists. Otherwise every mode change resets the view to its
        // restored size and minimum scale.
        if(_glFRenderer!=null){
            _glFRenderer.restoreSize();
            _glFRenderer.minScale();
        }
    }

    /**
     * Called at start and again from onKB_Closed and onSC_Closed. Each call re-applies fullscreen,
     * hides the action bar and also resets the stored modifier-key flags.
     */
    private void commonSetting(){
        clearBtnSelect();
        //设置有虚拟按键时全屏
        Window _window = getWindow();
        WindowManager.LayoutParams params = _window.getAttributes();
        // Hides the status bar and navigation bar, and IMMERSIVE keeps them hidden until the user
        // swipes from an edge.
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;
        _window.setAttributes(params);
        _window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        ActionBar supportActionBar = getSupportActionBar();
        if(supportActionBar!=null) supportActionBar.hide();
    }

    @Override
    public void onClick(View v) {
        if(float_menu.isExpanded()){
            float_menu.collapse();
        }
        int id = v.getId();
        if(id == R.id.menu_1){
            doSectorMenuClick(6);
        }else if(id == R.id.menu_2){
            doSectorMenuClick(1);
        }else if(id == R.id.menu_3){
            doSectorMenuClick(4);
        }else if(id == R.id.menu_4){
            doSectorMenuClick(5);
        }
    }

    /**
     * Native decoder init followed by start. It is matched by JniFfmpeg.stop in onDestroy.
     */
    private void initFFmpeg(){
        JniFfmpeg.initFFmpeg();
        JniFfmpeg.start();
    }

    /**
     * Without OpenGL ES 2.0 support only a notice dialog is shown and _glFRenderer stays null.
     * Most renderer uses in this class check for null and skip or fall back.
     */
    public void initOpenGL(){

        if (!GLES20Support.detectOpenGLES20(this)) {
            GLES20Support.getNoSupportGLES20Dialog(this);
        } else {
            //open gles
            _gLSurface = (GLSurfaceView) findViewById(R.id.glsurface_view);
            _gLSurface.setEGLContextClientVersion(2);
            _dm = getResources().getDisplayMetrics();
            _glFRenderer = new GLFrameRenderer(_gLSurface,_dm, _param.getNormalScale()).set_mouseListener(_renderMouseListener);
            _gLSurface.setRenderer(_glFRenderer);
            // The surface redraws only when a render is requested, not continuously.
            _gLSurface.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
            // Places this surface above other SurfaceViews in the window, while it still stays
            // behind the window's normal views.
            _gLSurface.setZOrderMediaOverlay(true);
        }
    }

    @Override
    public boolean isNeedControlFastClick() {
        return false;
    }

    @Override
    protected boolean isRegisteredEventBus() {
        return true;
    }

    @Override
    public void onRtcIo_SetLoadTxt(String msg) {
        setLoadingTxt(msg);
    }

    @Override
    public void onRtcIo_SetVedioWH(int w, int h) {
        _handler.postDelayed(()->{
            if(_glFRenderer!=null) _glFRenderer.scaleNoTips(1.f);
        },500);

        if(isTouchMode){
            _touchMouse.setVedioWH(w, h);
        }else {
            _pointerMouse.setVedioWH(w, h);
        }
    }


    @Override
    public void onRtcIo_SetRemoteData() {

    }

    @Override
    public void onRtcIo_SetMouseShape(Long shape) {
        setMouseShape(shape);
    }

    @Override
    public void onRtcIo_SetRemoteData(byte[] data) {

        runOnUiThread(()->{
            if(connected_state.equals("0")){
                connected_state = "1";
            }

            if(_glFRenderer==null||!_glFRenderer.getChangeScreenFinished()) return;

            if(_glFRenderer.getOnBackGround()) return;

            if(data==null||data.length==0){
                Timber.e(" 解码后yuv数据为空");
                return;
            }

            setRemoteParam();
            if(!_isTipsOrShortcutMethodRuned){
                _isTipsOrShortcutMethodRuned = true;
                //设置完成后显示tips或shortcuts
                showTipsOrShortCuts();
            }

            if(!isRemoteHelpSeted&&!_param.getIdCode().equals("")){
                isRemoteHelpSeted = true;
            }
            _glFRenderer.setData(data);
        });
    }

    private void setRemoteParam(){

        if(!_isWHSeted||(_vedio_width!=_rtcTools.getVedio_width()||_vedio_height!=_rtcTools.getVedio_height())){
            //必须先解码 宽高才能显示
            _isWHSeted = true;
            _vedio_width = _rtcTools.getVedio_width();
            _vedio_height = _rtcTools.getVedio_height();
            _glFRenderer.update(_rtcTools.getVedio_width(),_rtcTools.getVedio_height());

            setLoadingTxt("远程桌面已显示，去玩耍吧~");
            _handler.postDelayed(()->{
                _tipsLoad.setVisibility(View.GONE);
            },500);
        }
    }

    private void showTipsOrShortCuts(){
        // If the preference is true, the tips dialog opens; when it closes, onTipsDialogClosed
        // opens shortcuts. Otherwise the keyboard is closed and, except for remote type "2", a new
        // shortcut dialog is created and shown.
        _isShowed = PreferenceUtil.getInstance().getBoolean(_userName+"_tips_show_perTime",true);
        if(_isShowed){
            openTips();
        }else{
            closeKeyBoard();
            if(_param.getRemoteType().equals("2")) return;
            _shortcutDialog = new ShortCutDialog(RemoteNativeActivity.this).setmDialogListener(RemoteNativeActivity.this);
            if(!_shortcutDialog.isShowing()){
                _shortcutDialog.show();;
            }
        }
    }

    /**
     * Pointer-mode gestures drive the renderer: scale goes through changeOffsetValue and scrolls
     * through setCanvasPointX/Y. The screen size comes from the renderer's gesture area, or from
     * the device screen when no renderer exists.
     */
    private PointerMouse.MouseListener _pointerMouseListener = new PointerMouse.MouseListener() {
        @Override
        public void OnMouseShapeChange(Long shape) {
            setMouseShape(shape);
        }

        @Override
        public void OnMouseMove(Long x, Long y) {
            // Each pointer move only resets the renderer's x/y ratio; the coordinates themselves
            // are not used here.
            if(_glFRenderer!=null){
                _glFRenderer.resetXYRatio();
            }
        }

        @Override
        public void OnScreenScale(float s) {
            if(_glFRenderer!=null){
                _glFRenderer.changeOffsetValue(s);
            }
        }

        @Override
        public void OnScreenScrollX(float x) {
            if(_glFRenderer!=null){
                _glFRenderer.setCanvasPointX(x);
            }
        }

        @Override
        public void OnScreenScrollY(float y) {
            if(_glFRenderer!=null){
                _glFRenderer.setCanvasPointY(y);
            }
        }

        @Override
        public float getScreenW() {
            if(_glFRenderer!=null){
                return _glFRenderer.get_gesture_width();
            }else {
                return SystemUtils.getScreenWidth();
            }
        }

        @Override
        public float getScreenH() {
            if(_glFRenderer!=null){
                return _glFRenderer.get_gesture_height();
            }else {
                return SystemUtils.getScreenHeight();
            }
        }
    };

    /**
     * Runs on the UI thread and does nothing in touch mode. -3 clears both flags and restores the
     * default cursor. While dragging, every other code is ignored. -2 starts a drag and swaps the
     * image only if no 13/11 shape is active. 13 and 11 set _isChanging, swap the image and block
     * pointer touches for 600 ms. 3 swaps the image only. Any other code restores the default and
     * clears _isChanging. Example: 13, -2, 5, -3 gives the ic_mouse_horizoltal image, then a drag
     * that keeps it, then 5 ignored, then a reset.
     */
    public void setMouseShape(Long shape) {

        runOnUiThread(() -> {
            if(isTouchMode) return;
            if (shape == -3) {
                _isDraging = false;
                _isChanging = false;
                _pointerMouseTarget.setImageBitmap(getBitmap(R.mipmap.ic_mouce, shape.intValue()));
                Timber.e("shape == -3 手指抬起 重置鼠标形状");
                return;
            }
            if (_isDraging && shape != -3) {
                return;
            }
            if (shape == -2) {
                if (!_isChanging) {
                    _isDraging = true;
                    _pointerMouseTarget.setImageBitmap(getBitmap(R.mipmap.ic_mouce_drag, shape.intValue()));
                } else {
                    _isDraging = true;
                }
                return;
            }
            if (shape == 13) {
                _isChanging = true;
                _pointerMouseTarget.setImageBitmap(getBitmap(R.mipmap.ic_mouse_horizoltal, shape.intValue()));
                _pointerMouse.setCanTouch(false);
                setViewCanTouchDelay();
                return;
            } else if (shape == 11) {
                _isChanging = true;
                _pointerMouseTarget.setImageBitmap(getBitmap(R.mipmap.ic_mouse_verticle, shape.intValue()));
                _pointerMouse.setCanTouch(false);
                setViewCanTouchDelay();
                return;
            } else if (shape == 3) {
                _pointerMouseTarget.setImageBitmap(getBitmap(R.mipmap.ic_mouse_handle, shape.intValue()));
                return;
            }
            _pointerMouseTarget.setImageBitmap(getBitmap(R.mipmap.ic_mouce, -1));
            _isChanging = false;
        });
    }

    /**
     * The current view is captured in a local so that the delayed re-enable reaches the same view
     * even if a mode switch nulls _pointerMouse within the 600 ms.
     */
    private void setViewCanTouchDelay() {
        final PointerMouse pointerMouse = _pointerMouse;
        _handler.postDelayed(() -> {
            pointerMouse.setCanTouch(true);
        }, 600);

    }

    /**
     * Decodes the resource on every call and tells the pointer view which kind of cursor it has.
     * -3, -2 and -1 give kind 3 with size 0x0, 13 gives kind 0 with the full bitmap size, 11 gives
     * kind 1 with the full size, and 3 gives kind 2 with the width only. Any other code leaves the
     * view unchanged.
     */
    private Bitmap getBitmap(int resourceId, int shape){

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resourceId);

        int _imgW = 0;
        int _imgH = 0;
        _imgW = bitmap.getWidth();
        _imgH = bitmap.getHeight();
        switch (shape){
            default:
                break;
            case -3:
            case -2:
            case -1:
                _pointerMouse.setBitmapWH(3,0,0);
                break;
            case 13:
                _pointerMouse.setBitmapWH(0,_imgW,_imgH);
                break;
            case 11:
                _pointerMouse.setBitmapWH(1,_imgW,_imgH);
                break;
            case 3:
                _pointerMouse.setBitmapWH(2,_imgW,0);
                break;
        }

        return bitmap;
    }

    /**
     * Touch-mode version of the gesture forwarding, without cursor shape or move callbacks. The
     * screen size is always read from the renderer.
     */
    private TouchMouse.MouseListener _touchMouseListener = new TouchMouse.MouseListener(){

        @Override
        public void OnScreenScale(float s) {
            if(_glFRenderer!=null){
                _glFRenderer.changeOffsetValue(s);
            }
        }

        @Override
        public void OnScreenScrollX(float x) {
            if(_glFRenderer!=null){
                _glFRenderer.setCanvasPointX(x);
            }
        }

        @Override
        public void OnScreenScrollY(float y) {
            if(_glFRenderer!=null){
                _glFRenderer.setCanvasPointY(y);
            }
        }

        @Override
        public float getScreenW() {
            return _glFRenderer.get_gesture_width();
        }

        @Override
        public float getScreenH() {
            return _glFRenderer.get_gesture_height();
        }
    };

    /**
     * Bridge the renderer uses to read and push cursor and border state. Each call goes to
     * whichever mouse view isTouchMode selects. refreshMoucePosi, smoothScrollMouseToPoint and
     * sendDoubleMousePosi do nothing in touch mode.
     */
    private GLFrameRenderer.mouseEventListenr _renderMouseListener = new GLFrameRenderer.mouseEventListenr() {
        @Override
        public Boolean isXCenter() {
            return isTouchMode?_touchMouse.isXCenter():_pointerMouse.isXCenter();
        }

        @Override
        public Boolean isYCenter() {
            return isTouchMode?_touchMouse.isYCenter():_pointerMouse.isYCenter();
        }

        @Override
        public void setScreenWidth(int w) {
            if(isTouchMode){
                _touchMouse.setScreenWidth(w);
            }else{
                _pointerMouse.setScreenWidth(w);
            }

        }

        @Override
        public void setScreenHeight(int h) {
            if(isTouchMode){
                _touchMouse.setScreenHeight(h);
            }else{
                _pointerMouse.setScreenHeight(h);
            }
        }

        @Override
        public int getQuadrant() {
            return isTouchMode?_touchMouse.getQuadrant():_pointerMouse.getQuadrant();
        }

        @Override
        public float get_mouseX() {
            return isTouchMode?_touchMouse.get_mouseX():_pointerMouse.get_mouseX();
        }

        @Override
        public float get_mouseY() {
            return isTouchMode?_touchMouse.get_mouseY():_pointerMouse.get_mouseY();
        }

        @Override
        public void refreshMoucePosi(float _mouseX, float _mouseY) {
            if(!isTouchMode){
                _pointerMouse.refreshMoucePosi(_mouseX, _mouseY);
            }
        }

        @Override
        public void smoothScrollMouseToPoint(int ang, int type) {
            if(!isTouchMode){
                _pointerMouse.smoothScrollMouseToPoint(ang, type);
            }
        }

        @Override
        public void sendDoubleMousePosi() {
            if(!isTouchMode){
                _pointerMouse.sendDoubleMousePosi();
            }
        }

        @Override
        public void setXBoradValue(float ldx, float rdx) {
            if(isTouchMode){
                _touchMouse.setXBoradValue(ldx,rdx);
            }else{
                _pointerMouse.setXBoradValue(ldx,rdx);
            }
        }

        @Override
        public void setYBoradValue(float toy, float boy) {
            if(isTouchMode){
                _touchMouse.setYBoradValue(toy, boy);
            }else{
                _pointerMouse.setYBoradValue(toy, boy);
            }
        }

        @Override
        public void setBoardValue(float ldx, float rdx, float toy, float boy) {
            if(isTouchMode){
                _touchMouse.setBoardValue(ldx,rdx,toy,boy);
            }else{
                _pointerMouse.setBoardValue(ldx,rdx,toy,boy);
            }
        }

        @Override
        public void setXBoardOut(Boolean lx, Boolean rx) {
            if(isTouchMode){
                _touchMouse.setXBoardOut(lx,rx);
            }else{
                _pointerMouse.setXBoardOut(lx,rx);
            }
        }

        @Override
        public void setYBoardOut(Boolean ty, Boolean by) {
            if(isTouchMode){
                _touchMouse.setYBoardOut(ty,by);
            }else{
                _pointerMouse.setYBoardOut(ty,by);
            }
        }

        @Override
        public void setAllBoarderOut(Boolean ltx, Boolean tyy, Boolean rxx, Boolean byy) {
            if(isTouchMode){
                _touchMouse.setAllBoarderOut(ltx, tyy, rxx, byy);
            }else{
                _pointerMouse.setAllBoarderOut(ltx, tyy, rxx, byy);
            }
        }

    };

    /**
     * Keeps float_bg visible exactly while the menu is expanded, so the backdrop can catch the tap
     * that closes it.
     */
    private FloatingActionsMenu.OnFloatingActionsMenuUpdateListener floatMenuListener = new FloatingActionsMenu.OnFloatingActionsMenuUpdateListener(){
        @Override
        public void onMenuExpanded() {
            float_bg.setVisibility(View.VISIBLE);
        }

        @Override
        public void onMenuCollapsed() {
            float_bg.setVisibility(View.GONE);
        }
    };

    /**
     * For remote type "2" every code except 4 (the disconnect dialog) is refused with a toast.
     * Codes 2 and 3 only show a not-supported toast. Code 1 closes the shortcut panel before
     * opening the keyboard, and 5 dismisses shortcuts before opening tips.
     */
    private void doSectorMenuClick(int m){
        //监视模式下只允许断开连接
        if(m!=4&&_param.getRemoteType().equals("2")){
            ToastUtils.showShortToast("监视模式下不允许操作");
            return;
        }
        switch (m){
            default:
                break;
            case 1:
                if(_shortcutDialog!=null){
                    _shortcutDialog.closeSortCut();
                }
                openKeyboard();
                break;
            case 2:
                showTips();
                break;
            case 3:
                showTips();
                break;
            case 4:
                showDialog();
                break;
            case 5:
                Timber.e("打开提示");
                if(_shortcutDialog!=null){
                    _shortcutDialog.dismiss();
                }
                openTips();
                break;
            case 6:
                Timber.e("切换");
                switchTouchMode();
                break;
        }
    }

    /**
     * The stored value must be written before setTouchMode, because setTouchMode reads the mode
     * back from storage rather than from the field.
     */
    private void switchTouchMode() {
        if(isTouchMode){
            isTouchMode = false;
        }else{
            isTouchMode = true;
        }
        RemoteStorege.setTouchMode(_userName, isTouchMode);
        setTouchMode();
    }

    /**
     * The dialog is built once with the user name as an argument. isAdded prevents adding the same
     * fragment twice, and the open flag is set even when the dialog was already showing.
     */
    private void openTips(){
        if(_tipsDialog==null){
            _tipsDialog = new RemoteTipsDialog();
            Bundle data = new Bundle();
            data.putString("userName", _userName);
            _tipsDialog.setArguments(data);
        }

        if(!_tipsDialog.isAdded()){
            _tipsDialog.show(getSupportFragmentManager(),this);
        }
        _isTipsOpened = true;
    }

    /**
     * Reuses one keyboard dialog and refreshes its button selection state on every open, including
     * when it was already shown.
     */
    private void openKeyboard(){

        if(_keyboardDialog==null){
            _keyboardDialog = new KeyBoaradDialog();
        }
        if(!_keyboardDialog.isAdded()){
            _keyboardDialog.show(getSupportFragmentManager(),this);
        }

        _keyboardDialog.setBtnSelectState();

        _isKBOpened = true;
    }

    /**
     * Reuses the shortcut dialog and, if the keyboard is open, closes its bottom keyboard so the
     * two do not overlap.
     */
    private void openShortCut(){
        if(_shortcutDialog==null){
            _shortcutDialog = new ShortCutDialog(this).setmDialogListener(this);
        }
        if(!_shortcutDialog.isShowing()){
            _shortcutDialog.show();
        }
        if(_keyboardDialog!=null&&_isKBOpened){
            _keyboardDialog.closeBottomKeyboard();
        }
    }

    @Override
    public void onTipsDialogNeedShow(Boolean show) {
        _isShowed = show;
        Timber.e("onTipsDialogNeedShow _isShowed："+_isShowed);
    }

    @Override
    public void onTipsDialogClosed() {
        Timber.e("保存 _isShowed："+_isShowed);
        _isTipsOpened = false;
        if(_param.getRemoteType().equals("2")) return;
        openShortCut();
    }

    @Override
    public void onKB_Closed() {
        _isKBOpened = false;
        commonSetting();
    }

    /**
     * The flag is cleared before dismiss, and nothing happens when the keyboard is not open.
     */
    private void closeKeyBoard(){
        if(_isKBOpened){
            _isKBOpened = false;
            _keyboardDialog.dismiss();
        }
    }

    @Override
    public void onSC_OpenKeyBoard() {
        openKeyboard();
    }

    @Override
    public void onSC_Opened() {
        Timber.e("onSC_Opened");
        closeKeyBoard();
    }

    @Override
    public void onSC_Closed() {
        commonSetting();
    }

    @Override
    public void showMsg(String msg) {
        _handler.post(()->{
            setLoadingTxt(msg);
        });
    }

    /**
     * Safe to call from any thread, since the text is set on the UI thread. It is skipped when the
     * view was not found.
     */
    public void setLoadingTxt(String msg){
        runOnUiThread(()->{
            if(_tipsLoad!=null) _tipsLoad.setText(msg);
        });
    }

    /**
     * Only when tips are open: the old instance is dismissed and a fresh one with the same
     * user-name argument is shown.
     */
    private void resetTipsView(){
        if(_tipsDialog!=null&&_isTipsOpened){
            _tipsDialog.dismiss();
            _tipsDialog = null;
            _tipsDialog = new RemoteTipsDialog();
            Bundle data = new Bundle();
            data.putString("userName", _userName);
            _tipsDialog.setArguments(data);
            if(!_tipsDialog.isAdded()){
                _tipsDialog.show(getSupportFragmentManager(),RemoteNativeActivity.this);
            }
        }
    }

    /**
     * Same rebuild as resetTipsView, for an open keyboard, with the button state restored on the
     * new instance.
     */
    private void resetKeyBoardDialog(){
        if(_keyboardDialog!=null&&_isKBOpened){
            _keyboardDialog.dismiss();
            _keyboardDialog = null;
            _keyboardDialog = new KeyBoaradDialog();
            if(!_keyboardDialog.isAdded()){
                _keyboardDialog.show(getSupportFragmentManager(),RemoteNativeActivity.this);
            }
            _keyboardDialog.setBtnSelectState();

        }
    }

    private void resertShortCutDialogState(){
        // Runs on every configuration change. The shortcut dialog is rebuilt and shown only while
        // it is visible, except in type "2".
        if(_shortcutDialog!=null&&_shortcutDialog.isShowing()&&!_param.getRemoteType().equals("2")){
            _shortcutDialog.dismiss();
            _shortcutDialog = null;
            _shortcutDialog = new ShortCutDialog(this).setmDialogListener(this);
            if(!_shortcutDialog.isShowing()){
                _shortcutDialog.show();
            }
        }
    }


    /**
     * A non-empty message is toasted before finish; an empty one closes silently.
     */
    final void exit(String msg)
    {
        if(!msg.equals("")){
            ToastUtils.showShortToast(msg);
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK || event.getKeyCode() == KeyEvent.KEYCODE_HOME) {
            showDialog();
            return true;

        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * A new non-cancelable confirmation is created each time. Its buttons are handled by
     * baseFragmentListener.
     */
    private void showDialog(){

        _dialog = new NoticeDealDialog().setDatas(
                "该操作将中断当前远程连接!", "取消", "确定");
        _dialog.setCancelable(false);
        _dialog.show(getSupportFragmentManager(), baseFragmentListener);
    }

    /**
     * Left button only dismisses. Right button dismisses and exits without a toast. A cancel also
     * clears _dialog.
     */
    private BaseFragmentListener baseFragmentListener = new BaseFragmentListener(){

        @Override
        public void leftClick(int position) {
            _dialog.dismiss();
        }

        @Override
        public void rightClick(int position) {
            Timber.e("rightClick");
            _dialog.dismiss();

            runOnUiThread(()->{
                exit("");
            });
        }

        @Override
        public void dialogCalcel() {
            Timber.e("dialogCalcel");
            _dialog.dismiss();
            _dialog = null;
        }

    };

    /**
     * Placeholder action that only shows a toast.
     */
    private void showTips(){
        ToastUtils.showShortToast("被控端暂时不支持");
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(_gLSurface!=null){
            _gLSurface.onResume();
        }
        if(_glFRenderer!=null){
            _glFRenderer.onResume();
        }
        Timber.e("onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(_gLSurface!=null){
            _gLSurface.onPause();
        }
        if(_glFRenderer!=null){
            _glFRenderer.onPause();
        }
    }

    /**
     * Resets the stored Win, Ctrl, Alt and Shift flags to false and the view flag to true for
     * _userName. It runs on start, when dialogs close through commonSetting, and in onDestroy.
     */
    private void clearBtnSelect(){
        RemoteStorege.setWinTag(_userName, false);
        RemoteStorege.setCtrlTag(_userName, false);
        RemoteStorege.setAltTag(_userName, false);
        RemoteStorege.setShiftTag(_userName, false);
        RemoteStorege.setViewTag(_userName, true);
    }

    /**
     * Registers the session with DeskService. getClientType must be a decimal integer string, or
     * parseInt throws NumberFormatException.
     */
    public void rtcConnected() {
        DeskService.setRemoteParam(_param.getConnEntity().getBarId(), Integer.parseInt(_param.getClientType()),_param.getIp(),_param.getLogId());
    }

    /**
     * Posted to the UI thread because event-bus callers may be on another thread. It exits with a
     * forced-offline toast.
     */
    public void outOffLine() {

        runOnUiThread(()->{
            exit("其他设备远程中，您被迫下线啦！");
        });
    }

    /**
     * Reached from the 10-second check in startConnect or from the overtime event.
     */
    public void outTime() {

        runOnUiThread(()->{
            exit("远程连接超时，已自动关闭！");
        });
    }

    public void back() {
        runOnUiThread(()->{
            showDialog();
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        Timber.e("dispatchTouchEvent");
        for(FragOnTouchListener listener:onTouchListeners){
            listener.onTouch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 触摸分发接口
     */
    public interface FragOnTouchListener {
        boolean onTouch(MotionEvent ev);
    }

    /**
     * Duplicates are allowed; each remove takes out one occurrence, so listeners should unregister
     * once per registration.
     */
    public void registerMyOnTouchListener(FragOnTouchListener listener) {
        onTouchListeners.add(listener);
    }

    public void unregisterMyOnTouchListener(FragOnTouchListener listener) {
        onTouchListeners.remove(listener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DeskService.resetParam();
        clearBtnSelect();
        _dm = null;
        RemoteMsgSenderHelper.getInstance().onDestroy();
        if(_handler!=null){
            _handler.removeCallbacksAndMessages(null);
            _handler = null;
        }
        JniFfmpeg.stop();
        if(_rtcTools!=null){
            _rtcTools.destroy();
        }
        finish();
        System.gc();
        Timber.e("onDestroy 页面关闭");

    }
}
