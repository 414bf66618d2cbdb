/*
 * Shows a top-anchored dialog with a shortcut bar that sends Windows, Ctrl and Alt key
 * combinations through RemoteMsgSenderHelper, and can collapse the bar to a single open button.
 * onCreate inflates and binds the views, routes every button to onClick, narrows the bar in
 * landscape, then restores the saved per-user layout from RemoteStorege after a 100 ms delay.
 * show() then sets up the window. Three pressed flags and matching stored tags track which
 * modifier submenu is open. Each modifier toggle first calls resetKBTopView, so after any toggle
 * at most one submenu is visible. Opening the Ctrl submenu sends a Ctrl key-down that stays held
 * until a Ctrl key-up is sent.
 */
package com.telvovio.remote.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvovio.libcommon.config.EventBusCode;
import com.telvovio.libcommon.config.Users;
import com.telvovio.remote.R;
import com.telvovio.remote.config.RemoteStorege;

import timber.log.Timber;

public class ShortCutDialog extends BaseDialog implements View.OnClickListener {
    private TextView status;
    private TextView open_shortcut_btn;
    private LinearLayout shortcut_layout;
    private TextView delete,keyboard,kb_close;
    private TextView windows,ctrl,alt;
    private HorizontalScrollView win_submenu,ctrl_submenu,alt_submenu;
    private TextView short_cut_bg;

    /**
     * Activity the dialog belongs to. It is used to inflate the layout, read display metrics and
     * resources, and receive touches forwarded from outside the dialog.
     */
    protected AppCompatActivity mContext;

    private TextView win_desktop, win_resource, win_lock, win_run, win_system, task, cad;
    private TextView ctrl_a, ctrl_c, ctrl_x, ctrl_v, ctrl_z;
    private TextView alt_swicth, alt_close, alt_property, alt_subscreen;

    private ShortCutDialogListener mDialogListener;
    /**
     * Stays empty until the delayed block in setBtnSelectState loads the login name. Any
     * RemoteStorege call made before then uses this initial value as its key.
     */
    private String userName = "";

    /**
     * Time in milliseconds of the last back press that was forwarded. It drives the one-second
     * throttle in onkey.
     */
    private long firstTime = 0;
    /**
     * Mirror which modifier submenu is open. Each option method flips its own flag, so calling it
     * again closes what the previous call opened.
     */
    private Boolean isWinPressed = false, isCtrlPressed = false, isAltPressed = false;

    public ShortCutDialog(Context context) {
        // The cast below throws ClassCastException unless the context is an AppCompatActivity.
        super(context);
        AppCompatActivity c = (AppCompatActivity) context;
        this.mContext = c;
    }

    /**
     * Fluent setter that returns the dialog. It must run before the bar is opened or closed,
     * because openShortCut, closeSortCut and setKeyBoardOption call the listener without a null
     * check.
     */
    public ShortCutDialog setmDialogListener(ShortCutDialogListener mDialogListener) {
        this.mDialogListener = mDialogListener;
        return this;
    }

    /**
     * 点击dialog外时，把点击事件传递给Activity
     */
    @Override
    protected void onTouchOutside(MotionEvent event) {
        // Forwarding the raw event lets taps outside the top bar still reach the activity beneath.
        // The window needs FLAG_WATCH_OUTSIDE_TOUCH, set in initWindow, to receive them.
        Timber.e("touch outside");
        mContext.dispatchTouchEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init runs from onCreate, so views are bound once, the first time the dialog is created.
        init();
    }

    private void init() {
        View dialog = LayoutInflater.from(mContext).inflate(R.layout.remote_keyboard_shortcut_top, null);
        setContentView(dialog);
        // Views must be bound before listeners are attached and before layout or state code
        // touches them; setBtnSelectState runs last for that reason.
        initShortCuts(dialog);
        setOnclick();
        resizeTopView();
        setBtnSelectState();
    }

    private void resizeTopView(){
        DisplayMetrics dm = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        if (isLandscape()) {
            // In landscape the bar takes two thirds of the screen width, for example 1920 px
            // becomes 1280 px. A height of -2 means WRAP_CONTENT.
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(screenWidth * 2 / 3, -2);
            linearParams.gravity = Gravity.CENTER_HORIZONTAL;
            shortcut_layout.setLayoutParams(linearParams);
            Timber.e("resizeTopView 横屏");
        }
    }

    @Override
    public void show() {
        super.show();
        // Window flags and attributes are applied after super.show on every show, so each display
        // gets the top-anchored, full-width, immersive setup.
        initWindow();
    }

    private void initWindow() {
        // 接收窗口外的触摸事件
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        // 隐藏虚拟按键（下方三键）
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE);
        // 全屏，隐藏状态栏（顶端）
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Gravity TOP with zero decor padding makes the bar span edge to edge along the top of the
        // screen.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.TOP;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;// 宽度为屏幕全宽
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;//高度自动
        window.getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
        // 设置点击外围是否可以隐藏
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // 屏蔽返回键
        setOnKeyListener(onkey);
        Timber.e("onCreateView");
    }


    /**
     * Back is always consumed (returns true), so it never reaches the dialog's default handling.
     * Instead a code_back event is posted at most once per second. Because firstTime starts at 0,
     * the first press always sends. Presses at t and t+600 ms send once; a press at t+1200 ms
     * sends again. Both the down and up events of one press reach this listener, so the throttle
     * also stops a single press from sending twice.
     */
    private DialogInterface.OnKeyListener onkey =
            (DialogInterface arg0, int keyCode, KeyEvent event) -> {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    Timber.e("按了返回键 已拦截");
                    long secondTime = System.currentTimeMillis();
                    if (secondTime - firstTime > 1000) { //两次按键时间间隔大于1000毫秒才发送返回事件
                        EventBusCode.sendEvent(EventBusCode.code_back, "remote");
                        firstTime = secondTime;//更新firstTime
                    }
                    return true;
                }
                // Any other key is left to default handling.
                return false;
            };

    /**
     * Posts to the main looper with a 100 ms delay, then rebuilds the bar from the stored view,
     * Win, Ctrl and Alt tags. The view tag picks the full bar (height 46, width 1) or the
     * collapsed button (height 30, width 0). Each submenu whose tag is true is then reopened in
     * the order Win, Ctrl, Alt. Each call resets the others, so if several tags are true, Alt
     * wins. Reopening Ctrl this way also sends Ctrl down again.
     */
    public void setBtnSelectState() {
        new Handler(Looper.getMainLooper()).postDelayed(()->{
            // The login name is fetched only while userName is still empty, so it is read once per
            // dialog.
            if (userName.equals("")) {
                userName = Users.getLoginName();
            }
            Boolean winTag = RemoteStorege.getWinTag(userName);
            Boolean ctrlTag = RemoteStorege.getCtrlTag(userName);
            Boolean altTag = RemoteStorege.getAltTag(userName);

            Boolean viewTag = RemoteStorege.getViewTag(userName);
            if (viewTag) {
                Timber.e("设置快捷栏可见");
                shortcut_layout.setVisibility(View.VISIBLE);
                open_shortcut_btn.setVisibility(View.GONE);
                setDialogH(46);
                setDialogW(1);
            } else {
                Timber.e("设置快捷按钮可见");
                shortcut_layout.setVisibility(View.GONE);
                open_shortcut_btn.setVisibility(View.VISIBLE);
                setDialogH(30);
                setDialogW(0);
            }

            if (viewTag && winTag) {
                setWinOption();
            }
            if (viewTag && ctrlTag) {
                setCtrlOption();
            }
            if (viewTag && altTag) {
                setAltOption();
            }
        }, 100);
    }

    /**
     * Binds every button by id. Each cast must match the view type the layout declares for that
     * id.
     */
    private void initShortCuts(View view) {
        status = (TextView) view.findViewById(R.id.status);
        open_shortcut_btn = (TextView) view.findViewById(R.id.open_shortcut_btn);

        shortcut_layout = (LinearLayout) view.findViewById(R.id.shortcut_layout);
        win_submenu = (HorizontalScrollView) view.findViewById(R.id.win_submenu);
        win_submenu = (HorizontalScrollView) view.findViewById(R.id.win_submenu);
        ctrl_submenu = (HorizontalScrollView) view.findViewById(R.id.ctrl_submenu);
        alt_submenu = (HorizontalScrollView) view.findViewById(R.id.alt_submenu);
        windows = (TextView) view.findViewById(R.id.windows);
        ctrl = (TextView) view.findViewById(R.id.ctrl);
        alt = (TextView) view.findViewById(R.id.alt);
        delete = (TextView) view.findViewById(R.id.delete);
        keyboard = (TextView) view.findViewById(R.id.keyboard);
        kb_close = (TextView) view.findViewById(R.id.kb_close);
        short_cut_bg = (TextView) view.findViewById(R.id.short_cut_bg);

        win_desktop = (TextView) view.findViewById(R.id.win_desktop);
        win_resource = (TextView) view.findViewById(R.id.win_resource);
        win_lock = (TextView) view.findViewById(R.id.win_lock);
        win_run = (TextView) view.findViewById(R.id.win_run);
        win_system = (TextView) view.findViewById(R.id.win_system);
        task = (TextView) view.findViewById(R.id.task);
        cad = (TextView) view.findViewById(R.id.cad);

        ctrl_a = (TextView) view.findViewById(R.id.ctrl_a);
        ctrl_c = (TextView) view.findViewById(R.id.ctrl_c);
        ctrl_x = (TextView) view.findViewById(R.id.ctrl_x);
        ctrl_v = (TextView) view.findViewById(R.id.ctrl_v);
        ctrl_z = (TextView) view.findViewById(R.id.ctrl_z);

        alt_swicth = (TextView) view.findViewById(R.id.alt_swicth);
        alt_close = (TextView) view.findViewById(R.id.alt_close);
        alt_property = (TextView) view.findViewById(R.id.alt_property);
        alt_subscreen = (TextView) view.findViewById(R.id.alt_subscreen);
    }

    /**
     * Every button funnels into this dialog's onClick, which dispatches by view id.
     */
    private void setOnclick() {
        open_shortcut_btn.setOnClickListener(this);
        windows.setOnClickListener(this);
        ctrl.setOnClickListener(this);
        alt.setOnClickListener(this);
        delete.setOnClickListener(this);
        keyboard.setOnClickListener(this);
        kb_close.setOnClickListener(this);
        win_desktop.setOnClickListener(this);
        win_resource.setOnClickListener(this);
        win_lock.setOnClickListener(this);
        win_run.setOnClickListener(this);
        win_system.setOnClickListener(this);
        task.setOnClickListener(this);
        cad.setOnClickListener(this);
        ctrl_a.setOnClickListener(this);
        ctrl_c.setOnClickListener(this);
        ctrl_x.setOnClickListener(this);
        ctrl_v.setOnClickListener(this);
        ctrl_z.setOnClickListener(this);
        alt_swicth.setOnClickListener(this);
        alt_close.setOnClickListener(this);
        alt_property.setOnClickListener(this);
        alt_subscreen.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Action buttons send their combination and then call their group's option method. While
        // that submenu is open, this toggles it closed. Example: tap ctrl (flag true, Ctrl down),
        // then ctrl_c; ctrlC is sent, and setCtrlOption sees the true flag, clears it, sends Ctrl
        // up, hides the submenu and sets height 46.
        int id = view.getId();
        if (id == R.id.open_shortcut_btn) {
            openShortCut();
            // After opening, stored tags are re-read so the submenu that was open before
            // collapsing comes back.
            setBtnSelectState();
        } else if (id == R.id.windows) {
            setWinOption();
        } else if (id == R.id.ctrl) {
            setCtrlOption();
        } else if (id == R.id.alt) {
            setAltOption();
        } else if (id == R.id.delete) {
            setDeleteOption();
        } else if (id == R.id.keyboard) {
            setKeyBoardOption();
            // Clearing the flags after closing lets setkShortCutState switch every button to its
            // dimmed look.
            setAllShortCutNoPressed();
            setkShortCutState();
        } else if (id == R.id.kb_close) {
            // Ctrl is released on the remote before the bar collapses, so no key stays held while
            // the submenu is hidden.
            setCtrlUp();
            setAllShortCutNoPressed();
            setkShortCutState();
            closeSortCut();
        } else if (id == R.id.win_desktop) {
            RemoteMsgSenderHelper.getInstance().clickWinDeskTop();
            setWinOption();
        } else if (id == R.id.win_resource) {
            RemoteMsgSenderHelper.getInstance().clickWinSource();
            setWinOption();
        } else if (id == R.id.win_lock) {
            RemoteMsgSenderHelper.getInstance().clickWinLock();
            setWinOption();
        } else if (id == R.id.win_run) {
            RemoteMsgSenderHelper.getInstance().clickWinRun();
            setWinOption();
        } else if (id == R.id.win_system) {
            RemoteMsgSenderHelper.getInstance().clickWinSys();
            setWinOption();
        } else if (id == R.id.task) {
            RemoteMsgSenderHelper.getInstance().clickTask();
            setCtrlOption();
        } else if (id == R.id.cad) {
            RemoteMsgSenderHelper.getInstance().sendCtrlAltDlete();
            setCtrlOption();
        } else if (id == R.id.ctrl_a) {
            RemoteMsgSenderHelper.getInstance().ctrlA();
            setCtrlOption();
        } else if (id == R.id.ctrl_c) {
            RemoteMsgSenderHelper.getInstance().ctrlC();
            setCtrlOption();
        } else if (id == R.id.ctrl_x) {
            RemoteMsgSenderHelper.getInstance().ctrlX();
            setCtrlOption();
        } else if (id == R.id.ctrl_v) {
            RemoteMsgSenderHelper.getInstance().ctrlV();
            setCtrlOption();
        } else if (id == R.id.ctrl_z) {
            RemoteMsgSenderHelper.getInstance().ctrlZ();
            setCtrlOption();
        } else if (id == R.id.alt_swicth) {
            RemoteMsgSenderHelper.getInstance().altTab();
            setAltOption();
        } else if (id == R.id.alt_close) {
            RemoteMsgSenderHelper.getInstance().clickAltClose();
            setAltOption();
        } else if (id == R.id.alt_property) {
            RemoteMsgSenderHelper.getInstance().clickAltProperty();
            setAltOption();
        } else if (id == R.id.alt_subscreen) {
            RemoteMsgSenderHelper.getInstance().clickAltSubScreen();
            setAltOption();
        }
    }

    /**
     * Clears only the in-memory flags; stored tags and view backgrounds are left as they are.
     */
    private void setAllShortCutNoPressed() {
        isWinPressed = false;
        isCtrlPressed = false;
        isAltPressed = false;
    }

    /**
     * Expands the bar, notifies the listener and saves the expanded state so the next
     * setBtnSelectState restores it.
     */
    public void openShortCut() {
        shortcut_layout.setVisibility(View.VISIBLE);
        open_shortcut_btn.setVisibility(View.GONE);
        setDialogH(46);
        setDialogW(1);
        mDialogListener.onSC_Opened();
        RemoteStorege.setViewTag(userName, true);
    }

    private void setWinOption() {
        // Type 1 clears the Ctrl and Alt flags and tags and releases Ctrl before the Win toggle.
        // Height 81 fits the open submenu, 46 the bar alone.
        resetKBTopView(1);
        if (!isWinPressed) {
            isWinPressed = true;
            win_submenu.setVisibility(View.VISIBLE);
            windows.setBackgroundResource(R.drawable.kb_win_reverse_selecter);
            setDialogH(81);
            RemoteStorege.setWinTag(userName, true);
        } else {
            isWinPressed = false;
            win_submenu.setVisibility(View.GONE);
            windows.setBackgroundResource(R.drawable.kb_win_selecter);
            setDialogH(46);
            RemoteStorege.setWinTag(userName, false);
        }
        setkShortCutState();
    }

    private void setCtrlOption() {
        // Type 2 does not send Ctrl up, because the branches below send down or up themselves.
        resetKBTopView(2);
        if (!isCtrlPressed) {
            isCtrlPressed = true;
            // Sending Ctrl down while the submenu is open keeps Ctrl held on the remote until this
            // toggle closes or another path calls setCtrlUp.
            setCtrlDown();
            ctrl_submenu.setVisibility(View.VISIBLE);
            ctrl.setBackgroundResource(R.drawable.kb_shortcut_reverse_selecter);
            ctrl.setTextColor(mContext.getResources().getColorStateList(R.color.kb_bt_font_style_white));
            setDialogH(81);
            RemoteStorege.setCtrlTag(userName, true);
        } else {
            isCtrlPressed = false;
            setCtrlUp();
            ctrl_submenu.setVisibility(View.GONE);
            ctrl.setBackgroundResource(R.drawable.kb_shortcut_selecter);
            ctrl.setTextColor(mContext.getResources().getColorStateList(R.color.kb_btn_font_style_black));
            setDialogH(46);
            RemoteStorege.setCtrlTag(userName, false);
        }
        setkShortCutState();
    }

    private void setCtrlDown() {
        RemoteMsgSenderHelper.getInstance().sendCtrlDown();
    }

    /**
     * Sends Ctrl up and clears the stored Ctrl tag. isCtrlPressed is left to the caller.
     */
    private void setCtrlUp() {
        RemoteMsgSenderHelper.getInstance().sendCtrlUP();
        RemoteStorege.setCtrlTag(userName, false);
    }

    private void setAltOption() {
        resetKBTopView(3);
        // Unlike Ctrl, opening Alt sends no key-down; each Alt action sends its own full
        // combination.
        if (!isAltPressed) {
            isAltPressed = true;
            alt_submenu.setVisibility(View.VISIBLE);
            alt.setBackgroundResource(R.drawable.kb_shortcut_reverse_selecter);
            alt.setTextColor(mContext.getResources().getColorStateList(R.color.kb_bt_font_style_white));
            setDialogH(81);
            RemoteStorege.setAltTag(userName, true);
        } else {
            isAltPressed = false;
            alt_submenu.setVisibility(View.GONE);
            alt.setBackgroundResource(R.drawable.kb_shortcut_selecter);
            alt.setTextColor(mContext.getResources().getColorStateList(R.color.kb_btn_font_style_black));
            setDialogH(46);
            RemoteStorege.setAltTag(userName, false);
        }
        setkShortCutState();
    }

    private void setDeleteOption() {
        RemoteMsgSenderHelper.getInstance().clickDelete();
    }

    // Reset popup
    private void resetKBTopView(int type) {
        // First every button is put back to its unselected look, whichever type is passed.
        win_submenu.setVisibility(View.GONE);
        windows.setBackgroundResource(R.drawable.kb_win_selecter);
        ctrl_submenu.setVisibility(View.GONE);
        ctrl.setBackgroundResource(R.drawable.kb_shortcut_selecter);
        ctrl.setTextColor(mContext.getResources().getColorStateList(R.color.kb_btn_font_style_black));
        alt_submenu.setVisibility(View.GONE);
        alt.setBackgroundResource(R.drawable.kb_shortcut_selecter);
        alt.setTextColor(mContext.getResources().getColorStateList(R.color.kb_btn_font_style_black));
        delete.setBackgroundResource(R.drawable.kb_shortcut_selecter);
        delete.setTextColor(mContext.getResources().getColorStateList(R.color.kb_btn_font_style_black));
        keyboard.setBackgroundResource(R.drawable.kb_keyboard_selecter);
        kb_close.setBackgroundResource(R.drawable.kb_close_top_selecter);
        // Type 1 is Win, 2 is Ctrl, 3 is Alt and 4 is all. Each case clears the flags and tags of
        // the other modifiers and keeps the chosen one, so the caller can still toggle it. The
        // Shift tag is cleared for types 1 to 3 only. Any other value only resets the visuals.
        switch (type) {
            case 1:
                isCtrlPressed = false;
                isAltPressed = false;
                RemoteStorege.setCtrlTag(userName, false);
                RemoteStorege.setAltTag(userName, false);
                RemoteStorege.setShiftTag(userName, false);
                setCtrlUp();
                break;
            case 2:
                isWinPressed = false;
                isAltPressed = false;
                RemoteStorege.setWinTag(userName, false);
                RemoteStorege.setAltTag(userName, false);
                RemoteStorege.setShiftTag(userName, false);
                break;
            case 3:
                isWinPressed = false;
                isCtrlPressed = false;
                RemoteStorege.setWinTag(userName, false);
                RemoteStorege.setCtrlTag(userName, false);
                RemoteStorege.setShiftTag(userName, false);
                setCtrlUp();
                break;
            case 4:
                isWinPressed = false;
                isCtrlPressed = false;
                isAltPressed = false;
                RemoteStorege.setWinTag(userName, false);
                RemoteStorege.setCtrlTag(userName, false);
                RemoteStorege.setAltTag(userName, false);
                setCtrlUp();
                break;
        }
    }

    private void setkShortCutState() {
        // The strip behind the bar gets a fixed color. Its alpha then shows whether any modifier
        // is active.
        short_cut_bg.setBackgroundColor(Color.parseColor("#acb0ba"));
        // With no modifier pressed, the strip drops to 0.6 alpha and all buttons take their
        // transparent drawables. This overrides the backgrounds just set by the option methods.
        if (!isWinPressed && !isCtrlPressed && !isAltPressed) {
            short_cut_bg.setAlpha(0.6f);
            windows.setBackgroundResource(R.drawable.kb_win_transp_selecter);
            ctrl.setBackgroundResource(R.drawable.kb_shortcut_transp_selecter);
            ctrl.setTextColor(mContext.getResources().getColorStateList(R.color.kb_btn_font_style_black));
            alt.setBackgroundResource(R.drawable.kb_shortcut_transp_selecter);
            alt.setTextColor(mContext.getResources().getColorStateList(R.color.kb_btn_font_style_black));
            delete.setBackgroundResource(R.drawable.kb_shortcut_transp_selecter);
            delete.setTextColor(mContext.getResources().getColorStateList(R.color.kb_btn_font_style_black));
            keyboard.setBackgroundResource(R.drawable.kb_keyboard_transp_selecter);
            kb_close.setBackgroundResource(R.drawable.kb_close_top_transp_selecter);
        } else {
            short_cut_bg.setAlpha(1.0f);
        }
    }

    private void setKeyBoardOption() {
        // The bar collapses before the listener is told to open the keyboard.
        closeSortCut();
        mDialogListener.onSC_OpenKeyBoard();
    }

    public void closeSortCut() {
        // Collapses to the open button with height 30 and width 0, then saves the collapsed state.
        // Modifier tags are kept, so reopening can restore a submenu.
        open_shortcut_btn.setVisibility(View.VISIBLE);
        shortcut_layout.setVisibility(View.GONE);
        setDialogH(30);
        setDialogW(0);
        mDialogListener.onSC_Closed();
        RemoteStorege.setViewTag(userName, false);
    }

    /**
     * Callbacks to the host for the bar opening, the bar closing and a request for the on-screen
     * keyboard.
     */
    public interface ShortCutDialogListener {

        void onSC_Opened();

        void onSC_Closed();

        void onSC_OpenKeyBoard();
    }
}
