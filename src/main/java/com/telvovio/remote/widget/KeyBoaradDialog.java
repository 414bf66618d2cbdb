/*
 * Shows a bottom-docked soft keyboard as a dialog and turns each key tap into a call on the
 * RemoteMsgSenderHelper singleton. The class is its own click listener: onClick dispatches on the
 * view id, and page buttons call changeKeyBoardView, which hides every loaded page and shows one.
 * The English page is inflated when the dialog is built; the number, punctuation and function
 * pages are inflated from their ViewStubs on first use. Win, Ctrl, Alt and Fn are toggles that
 * clear each other through resetKBTopView, and the Win, Ctrl and Alt states are saved per user in
 * RemoteStorege and restored by setBtnSelectState.
 */
package com.telvovio.remote.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvovio.libcommon.config.EventBusCode;
import com.telvovio.libcommon.config.Users;
import com.telvovio.remote.R;
import com.telvovio.remote.config.RemoteStorege;

import timber.log.Timber;

/**
 * The fragment registers itself as the click listener of every key, so onClick is the single entry
 * point for key taps. It is opened through show(manager, listener) and closed through
 * closeBottomKeyboard.
 */
public class KeyBoaradDialog extends DialogFragment implements View.OnClickListener {
    /**
     * A ViewStub can be inflated only once, and inflating it again throws, so each stub is
     * inflated at most once per dialog. The matching layout field being non-null is what marks a
     * page as already inflated.
     */
    private ViewStub viewstub_number;
    private ViewStub viewstub_english;
    private ViewStub viewstub_char;
    private ViewStub viewstub_function;

    /**
     * These stay null until their page's stub is inflated. changeKeyBoardView null-checks each one
     * before hiding it and uses null as the sign that it must inflate the page. onDestroy resets
     * them to null so that a rebuilt dialog inflates its own stubs.
     */
    private LinearLayout number_layout;
    private LinearLayout english_layout;
    private LinearLayout char_layout;
    private LinearLayout function_layout;

    /**
     * Kept after onCreateDialog so that the lazily inflated pages can look up their views later,
     * from changeKeyBoardView, long after init has returned.
     */
    private Dialog mDialog;
    /**
     * Key under which RemoteStorege stores the Win, Ctrl and Alt tags. It is filled from
     * Users.getLoginName only inside setBtnSelectState; before that runs, the option methods store
     * tags under the initial value.
     */
    private String userName="";
    /**
     * Captured in onAttach and used in onCreateDialog to build the Dialog, so onAttach must have
     * run before the dialog is created, which the fragment lifecycle guarantees.
     */
    protected Context mContext;

    /**
     * Time in milliseconds of the last back-key event that was forwarded. It starts at 0, so the
     * first back event always passes the one-second check in onkey.
     */
    private long firstTime = 0;
    /**
     * Set by show and called once from closeBottomKeyboard. It is not saved with the fragment, so
     * a recreated dialog has none until show is called again.
     */
    private KeyBoaradDialogListener mDialogListener;

    //缩写键盘
    private HorizontalScrollView win_submenu;
    private HorizontalScrollView ctrl_submenu;
    private HorizontalScrollView alt_submenu;
    /**
     * Shortcut keys on the Win, Ctrl and Alt submenus. Each one sends its command and then calls
     * the matching option method, which toggles that modifier off again.
     */
    private TextView win_desktop, win_resource, win_lock, win_run, win_system;
    private TextView task, cad;
    private TextView ctrl_a, ctrl_c, ctrl_x, ctrl_v, ctrl_z;
    private TextView alt_swicth, alt_close, alt_property, alt_subscreen;
    /**
     * The top row: windows, ctrl, alt and fn are modifier toggles, delete sends its own delete
     * call (clickDelete, not the page keys' clickDel), and kb_close closes the keyboard.
     */
    private TextView windows, ctrl, alt, delete, fn, kb_close;

    //banjiao键盘
    private TextView english_q, english_w, english_e, english_r, english_t, english_y, english_u, english_i, english_o, english_p;
    private TextView english_a, english_s, english_d, english_f, english_g, english_h, english_j, english_k, english_l;
    private TextView english_z, english_x, english_c, english_v, english_b, english_n, english_m;
    /**
     * english_switch flips the letter labels between cases; english_number_btn opens the number
     * page; english_func_btn has no action, so the function page is reached only through the fn
     * key.
     */
    private TextView english_switch, english_del, english_number_btn, english_func_btn, english_empty, english_enter;

    //数字键盘
    private TextView number_0, number_1, number_2, number_3, number_4, number_5, number_6, number_7, number_8, number_9;
    private TextView number_sub, number_leftg, number_mao, number_fen, number_lkuo, number_rkuo;
    private TextView number_s, number_and, number_at, number_yins, number_cha_btn;
    private TextView number_dian, number_dou, number_wen, number_gan,number_yin;
    /**
     * Control keys of the number page: number_english_btn returns to the English page and
     * number_cha_btn, declared above, opens the punctuation page.
     */
    private TextView number_del, number_english_btn, number_func_btn, number_empty, number_enter;

    //中文标点
    private TextView char_chinaleftkuo, char_chinarightkuo, char_leftduan, char_rightduan;
    private TextView char_jin, char_mod, char_mi, char_cheng;
    private TextView char_add, char_equal, char_xiagang, char_rightgang;
    private TextView char_shu, char_bo, char_xiaoyu, char_dayu;
    private TextView char_ouyuan, char_yingbang, char_yuan, char_middian;
    private TextView char_number_btn, char_dian, char_dou, char_wen;
    /**
     * Control keys of the punctuation page. The delete key is named cha_del, and its view id is
     * looked up under that same name.
     */
    private TextView char_gan,char_yin,cha_del, char_english_btn, char_func_btn, char_empty, char_enter;

    //功能键
    private TextView func_esc, func_f1, func_f2, func_f3, func_f4, func_f5, func_f6, func_f10, func_f11, func_bs;
    private TextView func_home, func_end, func_pup, func_pdn, func_arrow_up, func_arrow_left, func_arrow_down, func_arrow_right;
    /**
     * The last row of the function page. func_shift sends clickShift and is not tied to charType,
     * so it does not relabel the English letters.
     */
    private TextView func_mianban,func_arc,func_celue, func_config, func_manage,func_regedit, func_tab, func_shift;

    /**
     * Only changed by clickQie, which flips it between 0 and 1 and relabels the English keys to
     * match. Switching pages does not reset it.
     */
    private int charType = 0;//1大写 0小写
    /**
     * At most one of these four flags is true at a time: each option method first calls
     * resetKBTopView, which clears the other three, and closeBottomKeyboard clears all four.
     */
    private Boolean isWinPressed = false;
    private Boolean isCtrlPressed = false;
    private Boolean isAltPressed = false;
    private Boolean isFnPressed = false;

    /**
     * Consumes every back-key event, but forwards at most one code_back event per second. The
     * dialog receives both the key-down and the key-up event of one press. For example, a down at
     * t=5000 ms is sent and sets firstTime to 5000, and the up at t=5080 ms is only 80 ms later,
     * so it is swallowed.
     */
    private DialogInterface.OnKeyListener onkey = (dialogInterface, keyCode, event) -> {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Timber.e("按了返回键 已拦截");
            long secondTime = System.currentTimeMillis();
            // A strict greater-than comparison: an event exactly 1000 ms after the last forwarded
            // one is still suppressed.
            if (secondTime - firstTime > 1000) {
                EventBusCode.sendEvent(EventBusCode.code_back, "remote");
                firstTime = secondTime;//更新firstTime
            }
            // Returning true marks the event as handled even when it was throttled, so the back
            // key never reaches the default dialog handling.
            return true;
        }
        // Every other key is passed on to the normal dialog handling.
        return false;
    };

    /**
     * mContext is stored before super.onAttach so it is ready by the time onCreateDialog uses it.
     */
    @Override
    public void onAttach(Context context) {
        mContext = context;
        super.onAttach(context);
        Timber.e("onAttach");
    }

    /**
     * Runs after the dialog window exists and stretches it to the full display width. The window's
     * current height attribute is passed back unchanged, so only the width changes.
     */
    @Override
    public void onStart() {
        super.onStart();
        // On a display 1080 px wide, dm.widthPixels is 1080 and the window is laid out 1080 px
        // wide.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        getDialog().getWindow()
                .setLayout(dm.widthPixels, getDialog().getWindow().getAttributes().height);
        Timber.e("onStart widthPixels:" + dm.widthPixels + ",height:" + getDialog().getWindow().getAttributes().height);
    }

    /**
     * Builds the dialog with the keyboard style and layout, then looks up and wires the views at
     * once, because the English page and the shortcut row must be ready before the first tap.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mDialog = new Dialog(mContext, R.style.keyboard_dialog);
        mDialog.setContentView(R.layout.remote_keyboard);
        // Cancelling is turned off, so neither the back key nor a touch outside closes the
        // keyboard. The path shown here that dismisses it is closeBottomKeyboard.
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        // init needs the content view set by the line above, since every findViewById in it
        // searches that layout.
        init(mDialog);
        Timber.e("onCreateDialog");
        return mDialog;
    }

    /**
     * Only configures the dialog's window and returns the default view, so the dialog keeps the
     * content view set in onCreateDialog. It relies on the dialog having been built by
     * onCreateDialog before this runs.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The window never takes key input focus, and this flag also makes it not touch-modal, so
        // touches outside its area go to the window behind it.
        getDialog().getWindow().setFlags((WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE),
                (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE));
        // With this flag the window is told, through an outside-touch event, about touches that
        // land outside it.
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        // Hides the navigation bar while the keyboard is shown; the immersive flag keeps it hidden
        // until the user swipes from the screen edge.
        getDialog().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Docks the keyboard to the bottom centre; together with the full-width layout set in
        // onStart it spans the bottom of the screen.
        getDialog().getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // Installs the throttled back-key handler described on onkey.
        getDialog().setOnKeyListener(onkey);
        Timber.e("onCreateView");
        // The default implementation returns no view, so the dialog shows the layout set in
        // onCreateDialog.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Restores the saved Win, Ctrl and Alt toggles for the logged-in user 100 ms later on the main
     * thread. Each restore goes through the normal option method, which clears the others first,
     * so the last true tag wins. For example, with both win and ctrl saved, setWinOption turns Win
     * on, then setCtrlOption clears Win (and its saved tag) and turns Ctrl on. The key views must
     * exist by the time the block runs.
     */
    public void setBtnSelectState() {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.postDelayed(() -> {
            // The login name is fetched lazily and cached, so later calls and the option methods
            // reuse the same key.
            if (userName.equals("")) {
                userName = Users.getLoginName();
            }
            Boolean winTag = RemoteStorege.getWinTag(userName);
            Boolean ctrlTag = RemoteStorege.getCtrlTag(userName);
            Boolean altTag = RemoteStorege.getAltTag(userName);
            // The toggles start off, so calling an option method here always switches that
            // modifier on.
            if (winTag) {
                setWinOption();
            }
            if (ctrlTag) {
                setCtrlOption();
            }
            if (altTag) {
                setAltOption();
            }
        }, 100);
    }

    /**
     * Shows the dialog under the class's simple name as the fragment tag and stores the listener
     * that closeBottomKeyboard calls.
     */
    public void show(FragmentManager manager, KeyBoaradDialogListener listener) {
        // With a null manager nothing is shown, but the listener is still stored.
        if (manager != null) {
            super.show(manager, this.getClass().getSimpleName());
        }
        this.mDialogListener = listener;
    }

    /**
     * The order matters: the views must be found, and the English stub inflated, before setOnclick
     * dereferences them. Otherwise setOnclick throws a NullPointerException.
     */
    private void init(Dialog dialog) {
        initShortCuts(dialog);
        initEnglishStub(dialog);
        initEnglishBtn(dialog);
        setOnclick();
    }

    /**
     * 初始化快捷键
     *
     * @param dialog
     */
    private void initShortCuts(Dialog dialog) {
        // The three submenus are only shown or hidden by the option methods and by resetKBTopView;
        // they have no click handlers of their own.
        win_submenu = dialog.findViewById(R.id.win_submenu);
        ctrl_submenu = dialog.findViewById(R.id.ctrl_submenu);
        alt_submenu = dialog.findViewById(R.id.alt_submenu);

        win_desktop = dialog.findViewById(R.id.win_desktop);
        win_resource = dialog.findViewById(R.id.win_resource);
        win_lock = dialog.findViewById(R.id.win_lock);
        win_run = dialog.findViewById(R.id.win_run);
        win_system = dialog.findViewById(R.id.win_system);

        task = dialog.findViewById(R.id.task);
        cad = dialog.findViewById(R.id.cad);

        ctrl_a = dialog.findViewById(R.id.ctrl_a);
        ctrl_c = dialog.findViewById(R.id.ctrl_c);
        ctrl_x = dialog.findViewById(R.id.ctrl_x);
        ctrl_v = dialog.findViewById(R.id.ctrl_v);
        ctrl_z = dialog.findViewById(R.id.ctrl_z);

        alt_swicth = dialog.findViewById(R.id.alt_swicth);
        alt_close = dialog.findViewById(R.id.alt_close);
        alt_property = dialog.findViewById(R.id.alt_property);
        alt_subscreen = dialog.findViewById(R.id.alt_subscreen);

        // These four are the modifier toggles; resetKBTopView resets their background and text
        // colour.
        windows = dialog.findViewById(R.id.windows);
        ctrl = dialog.findViewById(R.id.ctrl);
        alt = dialog.findViewById(R.id.alt);
        delete = dialog.findViewById(R.id.delete);
        fn = dialog.findViewById(R.id.fn);
        kb_close = dialog.findViewById(R.id.kb_close);
    }

    /**
     * 先加载英文键盘，其他三个键盘延迟加载
     *
     * @param dialog
     */
    private void initEnglishStub(Dialog dialog) {
        // The English page is inflated eagerly, unlike the other three, because it is the page
        // shown when the keyboard opens.
        viewstub_english = dialog.findViewById(R.id.viewstub_english);
        // inflate replaces the stub with its layout, so english_layout can only be found after
        // this call.
        viewstub_english.inflate();
        viewstub_english.setVisibility(View.VISIBLE);
        english_layout = dialog.findViewById(R.id.english_layout);
        english_layout.setVisibility(View.VISIBLE);
    }

    /**
     * Only called from changeKeyBoardView when number_layout is null, which keeps the stub from
     * being inflated a second time.
     */
    private void initNumberStub() {
        viewstub_number = mDialog.findViewById(R.id.viewstub_number);
        // After inflation the stub is detached from its parent, and its setVisibility call below
        // applies to the inflated view.
        viewstub_number.inflate();
        number_layout = mDialog.findViewById(R.id.number_layout);
        viewstub_number.setVisibility(View.VISIBLE);
    }

    /**
     * Same pattern as initNumberStub, guarded by char_layout being null.
     */
    private void initCharStub() {
        viewstub_char = mDialog.findViewById(R.id.viewstub_char);
        viewstub_char.inflate();
        char_layout = mDialog.findViewById(R.id.char_layout);
        viewstub_char.setVisibility(View.VISIBLE);
    }

    /**
     * Same pattern as initNumberStub, guarded by function_layout being null.
     */
    private void initFuncStub() {
        viewstub_function = mDialog.findViewById(R.id.viewstub_function);
        viewstub_function.inflate();
        function_layout = mDialog.findViewById(R.id.function_layout);
        viewstub_function.setVisibility(View.VISIBLE);
    }

    /**
     * Must run after initNumberStub, since the buttons exist only after the stub is inflated;
     * setNumberClick then depends on these fields being set.
     */
    private void initNumberBtn(Dialog dialog) {
        number_0 = dialog.findViewById(R.id.number_0);
        number_1 = dialog.findViewById(R.id.number_1);
        number_2 = dialog.findViewById(R.id.number_2);
        number_3 = dialog.findViewById(R.id.number_3);
        number_4 = dialog.findViewById(R.id.number_4);
        number_5 = dialog.findViewById(R.id.number_5);
        number_6 = dialog.findViewById(R.id.number_6);
        number_7 = dialog.findViewById(R.id.number_7);
        number_8 = dialog.findViewById(R.id.number_8);
        number_9 = dialog.findViewById(R.id.number_9);
        number_sub = dialog.findViewById(R.id.number_sub);
        number_leftg = dialog.findViewById(R.id.number_leftg);
        number_mao = dialog.findViewById(R.id.number_mao);
        number_fen = dialog.findViewById(R.id.number_fen);
        number_lkuo = dialog.findViewById(R.id.number_lkuo);
        number_rkuo = dialog.findViewById(R.id.number_rkuo);
        number_s = dialog.findViewById(R.id.number_s);
        number_and = dialog.findViewById(R.id.number_and);
        number_at = dialog.findViewById(R.id.number_at);
        number_yins = dialog.findViewById(R.id.number_yins);
        number_cha_btn = dialog.findViewById(R.id.number_cha_btn);
        number_dian = dialog.findViewById(R.id.number_dian);
        number_dou = dialog.findViewById(R.id.number_dou);
        number_wen = dialog.findViewById(R.id.number_wen);
        number_gan = dialog.findViewById(R.id.number_gan);
        number_yin = dialog.findViewById(R.id.number_yin);
        number_del = dialog.findViewById(R.id.number_del);
        number_english_btn = dialog.findViewById(R.id.number_english_btn);
        number_func_btn = dialog.findViewById(R.id.number_func_btn);
        number_empty = dialog.findViewById(R.id.number_empty);
        number_enter = dialog.findViewById(R.id.number_enter);
    }

    /**
     * Runs after initEnglishStub in init, and clickQie and the label setters rely on these fields
     * being set.
     */
    private void initEnglishBtn(Dialog dialog) {
        english_q = dialog.findViewById(R.id.english_q);
        english_w = dialog.findViewById(R.id.english_w);
        english_e = dialog.findViewById(R.id.english_e);
        english_r = dialog.findViewById(R.id.english_r);
        english_t = dialog.findViewById(R.id.english_t);
        english_y = dialog.findViewById(R.id.english_y);
        english_u = dialog.findViewById(R.id.english_u);
        english_i = dialog.findViewById(R.id.english_i);
        english_o = dialog.findViewById(R.id.english_o);
        english_p = dialog.findViewById(R.id.english_p);

        english_a = dialog.findViewById(R.id.english_a);
        english_s = dialog.findViewById(R.id.english_s);
        english_d = dialog.findViewById(R.id.english_d);
        english_f = dialog.findViewById(R.id.english_f);
        english_g = dialog.findViewById(R.id.english_g);
        english_h = dialog.findViewById(R.id.english_h);
        english_j = dialog.findViewById(R.id.english_j);
        english_k = dialog.findViewById(R.id.english_k);
        english_l = dialog.findViewById(R.id.english_l);

        english_z = dialog.findViewById(R.id.english_z);
        english_x = dialog.findViewById(R.id.english_x);
        english_c = dialog.findViewById(R.id.english_c);
        english_v = dialog.findViewById(R.id.english_v);
        english_b = dialog.findViewById(R.id.english_b);
        english_n = dialog.findViewById(R.id.english_n);
        english_m = dialog.findViewById(R.id.english_m);

        english_switch = dialog.findViewById(R.id.english_switch);
        english_del = dialog.findViewById(R.id.english_del);
        english_number_btn = dialog.findViewById(R.id.english_number_btn);
        english_func_btn = dialog.findViewById(R.id.english_func_btn);
        english_empty = dialog.findViewById(R.id.english_empty);
        english_enter = dialog.findViewById(R.id.english_enter);
    }

    /**
     * Must run after initCharStub; setCharClick then uses these fields.
     */
    private void initCharBtn(Dialog dialog) {
        char_chinaleftkuo = dialog.findViewById(R.id.char_chinaleftkuo);
        char_chinarightkuo = dialog.findViewById(R.id.char_chinarightkuo);
        char_leftduan = dialog.findViewById(R.id.char_leftduan);
        char_rightduan = dialog.findViewById(R.id.char_rightduan);
        char_jin = dialog.findViewById(R.id.char_jin);
        char_mod = dialog.findViewById(R.id.char_mod);
        char_mi = dialog.findViewById(R.id.char_mi);
        char_cheng = dialog.findViewById(R.id.char_cheng);
        char_add = dialog.findViewById(R.id.char_add);
        char_equal = dialog.findViewById(R.id.char_equal);
        char_xiagang = dialog.findViewById(R.id.char_xiagang);
        char_rightgang = dialog.findViewById(R.id.char_rightgang);
        char_shu = dialog.findViewById(R.id.char_shu);
        char_bo = dialog.findViewById(R.id.char_bo);
        char_xiaoyu = dialog.findViewById(R.id.char_xiaoyu);
        char_dayu = dialog.findViewById(R.id.char_dayu);
        char_ouyuan = dialog.findViewById(R.id.char_ouyuan);
        char_yingbang = dialog.findViewById(R.id.char_yingbang);
        char_yuan = dialog.findViewById(R.id.char_yuan);
        char_middian = dialog.findViewById(R.id.char_middian);
        char_number_btn = dialog.findViewById(R.id.char_number_btn);
        char_dian = dialog.findViewById(R.id.char_dian);
        char_dou = dialog.findViewById(R.id.char_dou);
        char_wen = dialog.findViewById(R.id.char_wen);
        char_gan = dialog.findViewById(R.id.char_gan);
        char_yin = dialog.findViewById(R.id.char_yin);
        cha_del = dialog.findViewById(R.id.cha_del);
        char_english_btn = dialog.findViewById(R.id.char_english_btn);
        char_func_btn = dialog.findViewById(R.id.char_func_btn);
        char_empty = dialog.findViewById(R.id.char_empty);
        char_enter = dialog.findViewById(R.id.char_enter);
    }

    /**
     * The fields named func_fN are bound to the view ids func_N; for example func_f10 is bound to
     * R.id.func_10.
     */
    private void initFuncBtn(Dialog dialog) {
        func_esc = dialog.findViewById(R.id.func_esc);
        func_f1 = dialog.findViewById(R.id.func_1);
        func_f2 = dialog.findViewById(R.id.func_2);
        func_f3 = dialog.findViewById(R.id.func_3);
        func_f4 = dialog.findViewById(R.id.func_4);
        func_f5 = dialog.findViewById(R.id.func_5);
        func_f6 = dialog.findViewById(R.id.func_6);
        func_f10 = dialog.findViewById(R.id.func_10);
        func_f11 = dialog.findViewById(R.id.func_11);
        func_bs = dialog.findViewById(R.id.func_bs);
        func_home = dialog.findViewById(R.id.func_home);
        func_end = dialog.findViewById(R.id.func_end);
        func_pup = dialog.findViewById(R.id.func_pup);
        func_arrow_up = dialog.findViewById(R.id.func_arrow_up);
        func_pdn = dialog.findViewById(R.id.func_pdn);
        func_arrow_left = dialog.findViewById(R.id.func_arrow_left);
        func_arrow_down = dialog.findViewById(R.id.func_arrow_down);
        func_arrow_right = dialog.findViewById(R.id.func_arrow_right);

        func_mianban = dialog.findViewById(R.id.func_mianban);
        func_arc = dialog.findViewById(R.id.func_arc);
        func_celue = dialog.findViewById(R.id.func_celue);
        func_config = dialog.findViewById(R.id.func_config);
        func_manage = dialog.findViewById(R.id.func_manage);
        func_regedit = dialog.findViewById(R.id.func_regedit);
        func_tab = dialog.findViewById(R.id.func_tab);
        func_shift = dialog.findViewById(R.id.func_shift);
    }

    /**
     * Wires only the shortcut row and the English page. The other three pages are wired by
     * setNumberClick, setCharClick and setFuncClick right after they are inflated.
     */
    private void setOnclick() {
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

        windows.setOnClickListener(this);
        ctrl.setOnClickListener(this);
        alt.setOnClickListener(this);
        delete.setOnClickListener(this);
        fn.setOnClickListener(this);
        kb_close.setOnClickListener(this);

        english_q.setOnClickListener(this);
        english_w.setOnClickListener(this);
        english_e.setOnClickListener(this);
        english_r.setOnClickListener(this);
        english_t.setOnClickListener(this);
        english_y.setOnClickListener(this);
        english_u.setOnClickListener(this);
        english_i.setOnClickListener(this);
        english_o.setOnClickListener(this);
        english_p.setOnClickListener(this);

        english_a.setOnClickListener(this);
        english_s.setOnClickListener(this);
        english_d.setOnClickListener(this);
        english_f.setOnClickListener(this);
        english_g.setOnClickListener(this);
        english_h.setOnClickListener(this);
        english_j.setOnClickListener(this);
        english_k.setOnClickListener(this);
        english_l.setOnClickListener(this);

        english_z.setOnClickListener(this);
        english_x.setOnClickListener(this);
        english_c.setOnClickListener(this);
        english_v.setOnClickListener(this);
        english_b.setOnClickListener(this);
        english_n.setOnClickListener(this);
        english_m.setOnClickListener(this);

        english_switch.setOnClickListener(this);
        english_del.setOnClickListener(this);
        english_number_btn.setOnClickListener(this);
        english_func_btn.setOnClickListener(this);
        english_empty.setOnClickListener(this);
        english_enter.setOnClickListener(this);
    }

    /**
     * Requires initNumberBtn to have run, or the first dereference throws a NullPointerException.
     * changeKeyBoardView calls it once per inflation.
     */
    public void setNumberClick() {
        number_0.setOnClickListener(this);
        number_1.setOnClickListener(this);
        number_2.setOnClickListener(this);
        number_3.setOnClickListener(this);
        number_4.setOnClickListener(this);
        number_5.setOnClickListener(this);
        number_6.setOnClickListener(this);
        number_7.setOnClickListener(this);
        number_8.setOnClickListener(this);
        number_9.setOnClickListener(this);
        number_sub.setOnClickListener(this);
        number_leftg.setOnClickListener(this);
        number_mao.setOnClickListener(this);
        number_fen.setOnClickListener(this);
        number_lkuo.setOnClickListener(this);
        number_rkuo.setOnClickListener(this);
        number_s.setOnClickListener(this);
        number_and.setOnClickListener(this);
        number_at.setOnClickListener(this);
        number_yins.setOnClickListener(this);
        number_cha_btn.setOnClickListener(this);
        number_dian.setOnClickListener(this);
        number_dou.setOnClickListener(this);
        number_wen.setOnClickListener(this);
        number_gan.setOnClickListener(this);
        number_yin.setOnClickListener(this);
        number_del.setOnClickListener(this);
        number_english_btn.setOnClickListener(this);
        number_func_btn.setOnClickListener(this);
        number_empty.setOnClickListener(this);
        number_enter.setOnClickListener(this);
    }

    /**
     * Requires initCharBtn to have run; changeKeyBoardView calls it right after inflating the
     * punctuation page.
     */
    public void setCharClick() {
        char_chinaleftkuo.setOnClickListener(this);
        char_chinarightkuo.setOnClickListener(this);
        char_leftduan.setOnClickListener(this);
        char_rightduan.setOnClickListener(this);
        char_jin.setOnClickListener(this);
        char_mod.setOnClickListener(this);
        char_mi.setOnClickListener(this);
        char_cheng.setOnClickListener(this);
        char_add.setOnClickListener(this);
        char_equal.setOnClickListener(this);
        char_xiagang.setOnClickListener(this);
        char_rightgang.setOnClickListener(this);
        char_shu.setOnClickListener(this);
        char_bo.setOnClickListener(this);
        char_xiaoyu.setOnClickListener(this);
        char_dayu.setOnClickListener(this);
        char_ouyuan.setOnClickListener(this);
        char_yingbang.setOnClickListener(this);
        char_yuan.setOnClickListener(this);
        char_middian.setOnClickListener(this);
        char_number_btn.setOnClickListener(this);
        char_dian.setOnClickListener(this);
        char_dou.setOnClickListener(this);
        char_wen.setOnClickListener(this);
        char_gan.setOnClickListener(this);
        char_yin.setOnClickListener(this);
        cha_del.setOnClickListener(this);
        char_english_btn.setOnClickListener(this);
        char_func_btn.setOnClickListener(this);
        char_empty.setOnClickListener(this);
        char_enter.setOnClickListener(this);
    }

    /**
     * Requires initFuncBtn to have run; changeKeyBoardView calls it right after inflating the
     * function page.
     */
    public void setFuncClick() {
        func_esc.setOnClickListener(this);
        func_f1.setOnClickListener(this);
        func_f2.setOnClickListener(this);
        func_f3.setOnClickListener(this);
        func_f4.setOnClickListener(this);
        func_f5.setOnClickListener(this);
        func_f6.setOnClickListener(this);
        func_f10.setOnClickListener(this);
        func_f11.setOnClickListener(this);
        func_bs.setOnClickListener(this);
        func_home.setOnClickListener(this);
        func_end.setOnClickListener(this);
        func_pup.setOnClickListener(this);
        func_arrow_up.setOnClickListener(this);
        func_pdn.setOnClickListener(this);
        func_arrow_left.setOnClickListener(this);
        func_arrow_down.setOnClickListener(this);
        func_arrow_right.setOnClickListener(this);
        func_mianban.setOnClickListener(this);
        func_arc.setOnClickListener(this);
        func_celue.setOnClickListener(this);
        func_config.setOnClickListener(this);
        func_manage.setOnClickListener(this);
        func_regedit.setOnClickListener(this);
        func_tab.setOnClickListener(this);
        func_shift.setOnClickListener(this);
    }

    /**
     * Dispatches on the tapped view's id. Modifier keys flip local state, page buttons switch
     * pages, and every other key makes one RemoteMsgSenderHelper call. Ids with no branch are
     * ignored.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Modifier taps only toggle their state; only Ctrl sends anything, through setCtrlDown or
        // setCtrlUp inside setCtrlOption.
        if (id == R.id.windows) {
            setWinOption();
        } else if (id == R.id.ctrl) {
            setCtrlOption();
        } else if (id == R.id.alt) {
            setAltOption();
        } else if (id == R.id.delete) {
            RemoteMsgSenderHelper.getInstance().clickDelete();
        } else if (id == R.id.fn) {
            setFnOption();
        } else if (id == R.id.kb_close) {
            closeBottomKeyboard();
        } else if (id == R.id.win_desktop) {
            // A Win shortcut is sent first, then setWinOption runs while Win is still on, so the
            // toggle switches Win off and hides its submenu.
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
            // task and cad close the Ctrl toggle after sending. If Ctrl was held, setCtrlOption
            // sends the Ctrl-up call and hides the Ctrl submenu.
            RemoteMsgSenderHelper.getInstance().clickTask();
            setCtrlOption();
        } else if (id == R.id.cad) {
            RemoteMsgSenderHelper.getInstance().sendCtrlAltDlete();
            setCtrlOption();
        } else if (id == R.id.ctrl_a) {
            // Each Ctrl shortcut sends its own call and then toggles Ctrl off the same way.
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
            // Alt shortcuts toggle Alt off afterwards; the Alt toggle itself sends nothing, so no
            // release call follows.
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
        } else if (id == R.id.english_q) {
            // A letter key makes the same call whatever charType is; the case switch only changes
            // the labels and sends its own clickSwitch.
            RemoteMsgSenderHelper.getInstance().clickEnglishQ();
        } else if (id == R.id.english_w) {
            RemoteMsgSenderHelper.getInstance().clickEnglishW();
        } else if (id == R.id.english_e) {
            RemoteMsgSenderHelper.getInstance().clickEnglishE();
        } else if (id == R.id.english_r) {
            RemoteMsgSenderHelper.getInstance().clickEnglishR();
        } else if (id == R.id.english_t) {
            RemoteMsgSenderHelper.getInstance().clickEnglishT();
        } else if (id == R.id.english_y) {
            RemoteMsgSenderHelper.getInstance().clickEnglishY();
        } else if (id == R.id.english_u) {
            RemoteMsgSenderHelper.getInstance().clickEnglishU();
        } else if (id == R.id.english_i) {
            RemoteMsgSenderHelper.getInstance().clickEnglishI();
        } else if (id == R.id.english_o) {
            RemoteMsgSenderHelper.getInstance().clickEnglishO();
        } else if (id == R.id.english_p) {
            RemoteMsgSenderHelper.getInstance().clickEnglishP();
        } else if (id == R.id.english_a) {
            RemoteMsgSenderHelper.getInstance().clickEnglishA();
        } else if (id == R.id.english_s) {
            RemoteMsgSenderHelper.getInstance().clickEnglishS();
        } else if (id == R.id.english_d) {
            RemoteMsgSenderHelper.getInstance().clickEnglishD();
        } else if (id == R.id.english_f) {
            RemoteMsgSenderHelper.getInstance().clickEnglishF();
        } else if (id == R.id.english_g) {
            RemoteMsgSenderHelper.getInstance().clickEnglishG();
        } else if (id == R.id.english_h) {
            RemoteMsgSenderHelper.getInstance().clickEnglishH();
        } else if (id == R.id.english_j) {
            RemoteMsgSenderHelper.getInstance().clickEnglishJ();
        } else if (id == R.id.english_k) {
            RemoteMsgSenderHelper.getInstance().clickEnglishK();
        } else if (id == R.id.english_l) {
            RemoteMsgSenderHelper.getInstance().clickEnglishL();
        } else if (id == R.id.english_z) {
            RemoteMsgSenderHelper.getInstance().clickEnglishZ();
        } else if (id == R.id.english_x) {
            RemoteMsgSenderHelper.getInstance().clickEnglishX();
        } else if (id == R.id.english_c) {
            RemoteMsgSenderHelper.getInstance().clickEnglishC();
        } else if (id == R.id.english_v) {
            RemoteMsgSenderHelper.getInstance().clickEnglishV();
        } else if (id == R.id.english_b) {
            RemoteMsgSenderHelper.getInstance().clickEnglishB();
        } else if (id == R.id.english_n) {
            RemoteMsgSenderHelper.getInstance().clickEnglishN();
        } else if (id == R.id.english_m) {
            RemoteMsgSenderHelper.getInstance().clickEnglishM();
        } else if (id == R.id.english_switch) {
            // Sends the switch call and flips the letter labels; see clickQie.
            clickQie();
        } else if (id == R.id.english_del) {
            RemoteMsgSenderHelper.getInstance().clickDel();
        } else if (id == R.id.english_number_btn) {
            // Page 1 is the number page, inflated on the first tap.
            changeKeyBoardView(1);
        } else if (id == R.id.english_func_btn) {
            // no action
        } else if (id == R.id.english_empty) {
            RemoteMsgSenderHelper.getInstance().clickEmpty();
        } else if (id == R.id.english_enter) {
            RemoteMsgSenderHelper.getInstance().clickEnter();
        } else if (id == R.id.number_0) {
            // Number and symbol keys each map to one call; dot, comma, question mark, colon and
            // single quote share their calls with the punctuation page.
            RemoteMsgSenderHelper.getInstance().clickNumber0();
        } else if (id == R.id.number_1) {
            RemoteMsgSenderHelper.getInstance().clickNumber1();
        } else if (id == R.id.number_2) {
            RemoteMsgSenderHelper.getInstance().clickNumber2();
        } else if (id == R.id.number_3) {
            RemoteMsgSenderHelper.getInstance().clickNumber3();
        } else if (id == R.id.number_4) {
            RemoteMsgSenderHelper.getInstance().clickNumber4();
        } else if (id == R.id.number_5) {
            RemoteMsgSenderHelper.getInstance().clickNumber5();
        } else if (id == R.id.number_6) {
            RemoteMsgSenderHelper.getInstance().clickNumber6();
        } else if (id == R.id.number_7) {
            RemoteMsgSenderHelper.getInstance().clickNumber7();
        } else if (id == R.id.number_8) {
            RemoteMsgSenderHelper.getInstance().clickNumber8();
        } else if (id == R.id.number_9) {
            RemoteMsgSenderHelper.getInstance().clickNumber9();
        } else if (id == R.id.number_sub) {
            RemoteMsgSenderHelper.getInstance().clickCharSub();
        } else if (id == R.id.number_leftg) {
            RemoteMsgSenderHelper.getInstance().clickCharZuoGang();
        } else if (id == R.id.number_mao) {
            RemoteMsgSenderHelper.getInstance().clickCharMao();
        } else if (id == R.id.number_fen) {
            RemoteMsgSenderHelper.getInstance().clickCharFen();
        } else if (id == R.id.number_lkuo) {
            RemoteMsgSenderHelper.getInstance().clickCharLKuo();
        } else if (id == R.id.number_rkuo) {
            RemoteMsgSenderHelper.getInstance().clickCharRKuo();
        } else if (id == R.id.number_s) {
            RemoteMsgSenderHelper.getInstance().clickCharS();
        } else if (id == R.id.number_and) {
            RemoteMsgSenderHelper.getInstance().clickCharAnd();
        } else if (id == R.id.number_at) {
            RemoteMsgSenderHelper.getInstance().clickCharAt();
        } else if (id == R.id.number_yins) {
            RemoteMsgSenderHelper.getInstance().clickCharShuangYin();
        } else if (id == R.id.number_cha_btn) {
            // Page 3 is the punctuation page, inflated on the first tap.
            changeKeyBoardView(3);
        } else if (id == R.id.number_dian) {
            RemoteMsgSenderHelper.getInstance().clickCharDian();
        } else if (id == R.id.number_dou) {
            RemoteMsgSenderHelper.getInstance().clickCharDou();
        } else if (id == R.id.number_wen) {
            RemoteMsgSenderHelper.getInstance().clickCharWen();
        } else if (id == R.id.number_gan) {
            RemoteMsgSenderHelper.getInstance().clickCharGan();
        } else if (id == R.id.number_yin) {
            RemoteMsgSenderHelper.getInstance().clickCharDanYin();
        } else if (id == R.id.number_del) {
            RemoteMsgSenderHelper.getInstance().clickDel();
        } else if (id == R.id.number_english_btn) {
            // Page 2 is the English page, which is always inflated, so this only toggles
            // visibility.
            changeKeyBoardView(2);
        } else if (id == R.id.number_func_btn) {
            // no action
        } else if (id == R.id.number_empty) {
            RemoteMsgSenderHelper.getInstance().clickEmpty();
        } else if (id == R.id.number_enter) {
            RemoteMsgSenderHelper.getInstance().clickEnter();
        } else if (id == R.id.char_chinaleftkuo) {
            // Punctuation-page keys, each mapped to one call.
            RemoteMsgSenderHelper.getInstance().clickCharLeftMidKuo();
        } else if (id == R.id.char_chinarightkuo) {
            RemoteMsgSenderHelper.getInstance().clickCharRightMidKuo();
        } else if (id == R.id.char_leftduan) {
            RemoteMsgSenderHelper.getInstance().clickCharLeftLargeKuo();
        } else if (id == R.id.char_rightduan) {
            RemoteMsgSenderHelper.getInstance().clickCharRightLargeKuo();
        } else if (id == R.id.char_jin) {
            RemoteMsgSenderHelper.getInstance().clickCharJin();
        } else if (id == R.id.char_mod) {
            RemoteMsgSenderHelper.getInstance().clickCharMod();
        } else if (id == R.id.char_mi) {
            RemoteMsgSenderHelper.getInstance().clickCharMi();
        } else if (id == R.id.char_cheng) {
            RemoteMsgSenderHelper.getInstance().clickCharCheng();
        } else if (id == R.id.char_add) {
            RemoteMsgSenderHelper.getInstance().clickCharAdd();
        } else if (id == R.id.char_equal) {
            RemoteMsgSenderHelper.getInstance().clickCharEqual();
        } else if (id == R.id.char_xiagang) {
            RemoteMsgSenderHelper.getInstance().clickCharXia();
        } else if (id == R.id.char_rightgang) {
            RemoteMsgSenderHelper.getInstance().clickCharYouGang();
        } else if (id == R.id.char_shu) {
            RemoteMsgSenderHelper.getInstance().clickCharShu();
        } else if (id == R.id.char_bo) {
            RemoteMsgSenderHelper.getInstance().clickCharBo();
        } else if (id == R.id.char_xiaoyu) {
            RemoteMsgSenderHelper.getInstance().clickCharXiaoYu();
        } else if (id == R.id.char_dayu) {
            RemoteMsgSenderHelper.getInstance().clickCharDaYu();
        } else if (id == R.id.char_ouyuan) {
            RemoteMsgSenderHelper.getInstance().clickCharOuYuan();
        } else if (id == R.id.char_yingbang) {
            RemoteMsgSenderHelper.getInstance().clickCharYingBang();
        } else if (id == R.id.char_yuan) {
            RemoteMsgSenderHelper.getInstance().clickCharYuan();
        } else if (id == R.id.char_middian) {
            RemoteMsgSenderHelper.getInstance().clickCharLargePoint();
        } else if (id == R.id.char_number_btn) {
            // The punctuation page links back to the number page and, below, to the English page.
            changeKeyBoardView(1);
        } else if (id == R.id.char_dian) {
            RemoteMsgSenderHelper.getInstance().clickCharDian();
        } else if (id == R.id.char_dou) {
            RemoteMsgSenderHelper.getInstance().clickCharDou();
        } else if (id == R.id.char_wen) {
            RemoteMsgSenderHelper.getInstance().clickCharWen();
        } else if (id == R.id.char_gan) {
            RemoteMsgSenderHelper.getInstance().clickCharGan();
        } else if (id == R.id.char_yin) {
            RemoteMsgSenderHelper.getInstance().clickCharDanYin();
        } else if (id == R.id.cha_del) {
            RemoteMsgSenderHelper.getInstance().clickDel();
        } else if (id == R.id.char_english_btn) {
            changeKeyBoardView(2);
        } else if (id == R.id.char_func_btn) {
            // no action
        } else if (id == R.id.char_empty) {
            RemoteMsgSenderHelper.getInstance().clickEmpty();
        } else if (id == R.id.char_enter) {
            RemoteMsgSenderHelper.getInstance().clickEnter();
        } else if (id == R.id.func_esc) {
            // Function-page keys. The function page has no page buttons, so it is left through the
            // fn toggle or any other modifier, each of which shows the English page.
            RemoteMsgSenderHelper.getInstance().clickEsc();
        } else if (id == R.id.func_1) {
            RemoteMsgSenderHelper.getInstance().clickFuncF1();
        } else if (id == R.id.func_2) {
            RemoteMsgSenderHelper.getInstance().clickFuncF2();
        } else if (id == R.id.func_3) {
            RemoteMsgSenderHelper.getInstance().clickFuncF3();
        } else if (id == R.id.func_4) {
            RemoteMsgSenderHelper.getInstance().clickFuncF4();
        } else if (id == R.id.func_5) {
            RemoteMsgSenderHelper.getInstance().clickFuncF5();
        } else if (id == R.id.func_6) {
            RemoteMsgSenderHelper.getInstance().clickFuncF6();
        } else if (id == R.id.func_10) {
            RemoteMsgSenderHelper.getInstance().clickFuncF10();
        } else if (id == R.id.func_11) {
            RemoteMsgSenderHelper.getInstance().clickFuncF11();
        } else if (id == R.id.func_bs) {
            // The Backspace key has its own call, separate from the clickDel used by the page
            // delete keys and the clickDelete used by the top-row delete key.
            RemoteMsgSenderHelper.getInstance().clickBackSpace();
        } else if (id == R.id.func_home) {
            RemoteMsgSenderHelper.getInstance().clickHome();
        } else if (id == R.id.func_end) {
            RemoteMsgSenderHelper.getInstance().clickEnd();
        } else if (id == R.id.func_pup) {
            RemoteMsgSenderHelper.getInstance().clickUpPage();
        } else if (id == R.id.func_arrow_up) {
            RemoteMsgSenderHelper.getInstance().clickArrowUp();
        } else if (id == R.id.func_pdn) {
            RemoteMsgSenderHelper.getInstance().clickDownPage();
        } else if (id == R.id.func_arrow_left) {
            RemoteMsgSenderHelper.getInstance().clickArrowLeft();
        } else if (id == R.id.func_arrow_down) {
            RemoteMsgSenderHelper.getInstance().clickArrowDown();
        } else if (id == R.id.func_arrow_right) {
            RemoteMsgSenderHelper.getInstance().clickArrowRight();
        } else if (id == R.id.func_mianban) {
            RemoteMsgSenderHelper.getInstance().clickFunMianBan();
        } else if (id == R.id.func_arc) {
            RemoteMsgSenderHelper.getInstance().clickFunArc();
        } else if (id == R.id.func_celue) {
            RemoteMsgSenderHelper.getInstance().clickFunCeLue();
        } else if (id == R.id.func_config) {
            RemoteMsgSenderHelper.getInstance().clickFunConfig();
        } else if (id == R.id.func_manage) {
            RemoteMsgSenderHelper.getInstance().clickFunManage();
        } else if (id == R.id.func_regedit) {
            RemoteMsgSenderHelper.getInstance().clickFunRegedit();
        } else if (id == R.id.func_tab) {
            RemoteMsgSenderHelper.getInstance().clickFunTab();
        } else if (id == R.id.func_shift) {
            RemoteMsgSenderHelper.getInstance().clickShift();
        }
    }

    /**
     * Toggles Win. resetKBTopView(1) first clears Ctrl, Alt and Fn (sending Ctrl up), restores all
     * default visuals and shows the English page. It leaves isWinPressed alone so that the branch
     * below can read it. For example, tapping Win while on the number page leaves the English page
     * showing with the Win submenu open.
     */
    private void setWinOption() {
        resetKBTopView(1);
        if (!isWinPressed) {
            isWinPressed = true;
            win_submenu.setVisibility(View.VISIBLE);
            windows.setBackgroundResource(R.drawable.kb_win_reverse_selecter);
            // The tag is saved so that setBtnSelectState can re-open the submenu later.
            RemoteStorege.setWinTag(userName, true);
        } else {
            isWinPressed = false;
            win_submenu.setVisibility(View.GONE);
            windows.setBackgroundResource(R.drawable.kb_win_selecter);
            RemoteStorege.setWinTag(userName, false);
        }
    }

    /**
     * Toggles Ctrl and is the only modifier that sends a key state: turning it on sends Ctrl down
     * and turning it off sends Ctrl up. resetKBTopView(2) is the one reset case that does not send
     * Ctrl up itself, which leaves that choice to this method.
     */
    private void setCtrlOption() {
        resetKBTopView(2);
        if (!isCtrlPressed) {
            isCtrlPressed = true;
            // On: the Ctrl down is sent before the submenu appears, so any Ctrl shortcut tapped
            // next is sent while Ctrl is down.
            setCtrlDown();
            ctrl_submenu.setVisibility(View.VISIBLE);
            ctrl.setBackgroundResource(R.drawable.kb_shortcut_reverse_selecter);
            ctrl.setTextColor(getResources().getColorStateList(R.color.kb_bt_font_style_white));
            RemoteStorege.setCtrlTag(userName, true);
        } else {
            isCtrlPressed = false;
            // Off: setCtrlUp sends the release and also clears the saved tag.
            setCtrlUp();
            ctrl_submenu.setVisibility(View.GONE);
            ctrl.setBackgroundResource(R.drawable.kb_shortcut_selecter);
            ctrl.setTextColor(getResources().getColorStateList(R.color.kb_btn_font_style_black));
            RemoteStorege.setCtrlTag(userName, false);
        }
    }

    /**
     * Sends the Ctrl-down message through the shared sender.
     */
    private void setCtrlDown() {
        RemoteMsgSenderHelper.getInstance().sendCtrlDown();
    }

    /**
     * Besides sending Ctrl up, it always clears the saved Ctrl tag, so every path that releases
     * Ctrl, including the reset cases and closeBottomKeyboard, also clears what setBtnSelectState
     * would restore.
     */
    private void setCtrlUp() {
        RemoteMsgSenderHelper.getInstance().sendCtrlUP();
        RemoteStorege.setCtrlTag(userName, false);
    }

    /**
     * Toggles Alt as a purely local state: it shows or hides the Alt submenu and saves the tag,
     * with no key message of its own. resetKBTopView(3) releases Ctrl first.
     */
    private void setAltOption() {
        resetKBTopView(3);
        if (!isAltPressed) {
            isAltPressed = true;
            alt_submenu.setVisibility(View.VISIBLE);
            alt.setBackgroundResource(R.drawable.kb_shortcut_reverse_selecter);
            alt.setTextColor(getResources().getColorStateList(R.color.kb_bt_font_style_white));
            RemoteStorege.setAltTag(userName, true);
        } else {
            isAltPressed = false;
            alt_submenu.setVisibility(View.GONE);
            alt.setBackgroundResource(R.drawable.kb_shortcut_selecter);
            alt.setTextColor(getResources().getColorStateList(R.color.kb_btn_font_style_black));
            RemoteStorege.setAltTag(userName, false);
        }
    }

    /**
     * Toggles the function page. It is not saved to RemoteStorege, so setBtnSelectState never
     * restores it.
     */
    private void setFnOption() {
        // The reset already shows the English page, so turning Fn off only repeats that, and
        // turning it on switches from English to the function page.
        resetKBTopView(4);
        if (!isFnPressed) {
            isFnPressed = true;
            fn.setBackgroundResource(R.drawable.kb_shortcut_reverse_selecter);
            fn.setTextColor(getResources().getColorStateList(R.color.kb_bt_font_style_white));
            // The first time Fn is turned on, this inflates the function page and wires its keys.
            changeKeyBoardView(4);
        } else {
            isFnPressed = false;
            fn.setBackgroundResource(R.drawable.kb_shortcut_selecter);
            fn.setTextColor(getResources().getColorStateList(R.color.kb_btn_font_style_black));
            changeKeyBoardView(2);
        }
    }

    /**
     * 重置快捷键盘顶部布局
     */
    private void resetKBTopView(int type) {
        // Resets the visuals of all four modifiers, hides the three submenus and shows the English
        // page, then clears every flag except the caller's own. Ctrl is released in cases 1, 3 and
        // 4; case 2 belongs to setCtrlOption, which sends Ctrl down or up itself.
        win_submenu.setVisibility(View.GONE);
        windows.setBackgroundResource(R.drawable.kb_win_selecter);
        ctrl_submenu.setVisibility(View.GONE);
        ctrl.setBackgroundResource(R.drawable.kb_shortcut_selecter);
        ctrl.setTextColor(getResources().getColorStateList(R.color.kb_btn_font_style_black));
        alt_submenu.setVisibility(View.GONE);
        alt.setBackgroundResource(R.drawable.kb_shortcut_selecter);
        alt.setTextColor(getResources().getColorStateList(R.color.kb_btn_font_style_black));
        fn.setBackgroundResource(R.drawable.kb_shortcut_selecter);
        fn.setTextColor(getResources().getColorStateList(R.color.kb_btn_font_style_black));
        // Any modifier tap therefore leaves the number or punctuation page and shows the English
        // page, and setFnOption then switches on to the function page if needed.
        changeKeyBoardView(2);
        // The type names the calling modifier: 1 Win, 2 Ctrl, 3 Alt, 4 Fn. Any other value only
        // resets the visuals.
        switch (type) {
            // Win: Ctrl, Alt and Fn are cleared and Ctrl is released, so Win never stays combined
            // with a held Ctrl.
            case 1:
                isCtrlPressed = false;
                isAltPressed = false;
                isFnPressed = false;
                RemoteStorege.setCtrlTag(userName, false);
                RemoteStorege.setAltTag(userName, false);
                setCtrlUp();
                break;
            // Ctrl: Win, Alt and Fn are cleared, with no key message; setCtrlOption decides
            // between down and up.
            case 2:
                isWinPressed = false;
                isAltPressed = false;
                isFnPressed = false;
                RemoteStorege.setWinTag(userName, false);
                RemoteStorege.setAltTag(userName, false);
                break;
            // Alt: Win, Ctrl and Fn are cleared and Ctrl is released.
            case 3:
                isWinPressed = false;
                isCtrlPressed = false;
                isFnPressed = false;
                RemoteStorege.setWinTag(userName, false);
                RemoteStorege.setCtrlTag(userName, false);
                setCtrlUp();
                break;
            // Fn: Win, Alt and Ctrl are cleared along with all three saved tags, and Ctrl is
            // released. isFnPressed is left for setFnOption to read.
            case 4:
                isWinPressed = false;
                isAltPressed = false;
                isCtrlPressed = false;
                RemoteStorege.setWinTag(userName, false);
                RemoteStorege.setCtrlTag(userName, false);
                RemoteStorege.setAltTag(userName, false);
                setCtrlUp();
                break;
            default:
                break;
        }
    }

    /**
     * 关闭键盘
     */
    public void closeBottomKeyboard() {
        //重置按键状态
        isWinPressed = false;
        isCtrlPressed = false;
        isAltPressed = false;
        isFnPressed = false;
        // Releases Ctrl and clears its saved tag. The Win and Alt tags stay saved, so
        // setBtnSelectState can re-open those submenus the next time the keyboard opens.
        setCtrlUp();
        // A dialog recreated after a configuration change has no listener.
        if (mDialogListener != null) {
            mDialogListener.onKB_Closed();
        }
        // The listener is told before the dialog is dismissed, while the fragment is still
        // attached.
        dismiss();
    }

    /**
     * 1 数字键盘
     * 2 英文键盘
     * 3 标点键盘
     * 4 功能键盘
     *
     * @param viewType
     */
    private void changeKeyBoardView(int viewType) {
        // Hides every loaded page first; the pages not yet inflated are null and are skipped. Then
        // the requested page is shown, or inflated and wired if it is still null. For example, the
        // first changeKeyBoardView(3) hides English, inflates the punctuation stub, finds its 31
        // keys and wires them; a second call only sets char_layout visible.
        if (number_layout != null) {
            number_layout.setVisibility(View.GONE);
        }
        if (english_layout != null) {
            english_layout.setVisibility(View.GONE);
        }
        if (char_layout != null) {
            char_layout.setVisibility(View.GONE);
        }
        if (function_layout != null) {
            function_layout.setVisibility(View.GONE);
        }
        if (viewType == 1) {
            if (number_layout != null) {
                number_layout.setVisibility(View.VISIBLE);
            } else {
                // First use: the stub inflates the page already visible, so no explicit
                // setVisibility on number_layout is needed here.
                initNumberStub();
                initNumberBtn(mDialog);
                setNumberClick();
            }
        }
        // The English page is inflated in init, so there is no inflate branch for it.
        if (viewType == 2) {
            if (english_layout != null) {
                english_layout.setVisibility(View.VISIBLE);
            }
        }
        if (viewType == 3) {
            if (char_layout != null) {
                char_layout.setVisibility(View.VISIBLE);
            } else {
                initCharStub();
                initCharBtn(mDialog);
                setCharClick();
            }
        }
        // Values other than 1 to 4 hide every page and show none.
        if (viewType == 4) {
            if (function_layout != null) {
                function_layout.setVisibility(View.VISIBLE);
            } else {
                initFuncStub();
                initFuncBtn(mDialog);
                setFuncClick();
            }
        }
    }

    /**
     * Sends the case-switch call and then flips the local labels, so the labels follow each tap: 0
     * becomes 1 and shows upper case, and 1 becomes 0 and shows lower case.
     */
    private void clickQie() {
        RemoteMsgSenderHelper.getInstance().clickSwitch();
        // charType 0 is lower case; the switch key's background shows which case is active.
        if (charType == 0) {
            charType = 1;
            english_switch.setBackgroundResource(R.drawable.kb_switch_c);
            setLargeEnglish();
        } else {
            charType = 0;
            english_switch.setBackgroundResource(R.drawable.kb_switch_selecter);
            setLowEnglish();
        }
    }

    /**
     * Sets the 26 letter labels to lower case; only the displayed text changes, not the calls the
     * keys send.
     */
    private void setLowEnglish() {
        english_q.setText("q");
        english_w.setText("w");
        english_e.setText("e");
        english_r.setText("r");
        english_t.setText("t");

        english_y.setText("y");
        english_u.setText("u");
        english_i.setText("i");
        english_o.setText("o");
        english_p.setText("p");

        english_a.setText("a");
        english_s.setText("s");
        english_d.setText("d");
        english_f.setText("f");
        english_g.setText("g");

        english_h.setText("h");
        english_j.setText("j");
        english_k.setText("k");
        english_l.setText("l");

        english_z.setText("z");
        english_x.setText("x");
        english_c.setText("c");
        english_v.setText("v");

        english_b.setText("b");
        english_n.setText("n");
        english_m.setText("m");
    }

    /**
     * Sets the 26 letter labels to upper case, mirroring setLowEnglish.
     */
    private void setLargeEnglish() {
        english_q.setText("Q");
        english_w.setText("W");
        english_e.setText("E");
        english_r.setText("R");
        english_t.setText("T");

        english_y.setText("Y");
        english_u.setText("U");
        english_i.setText("I");
        english_o.setText("O");
        english_p.setText("P");

        english_a.setText("A");
        english_s.setText("S");
        english_d.setText("D");
        english_f.setText("F");
        english_g.setText("G");

        english_h.setText("H");
        english_j.setText("J");
        english_k.setText("K");
        english_l.setText("L");

        english_z.setText("Z");
        english_x.setText("X");
        english_c.setText("C");
        english_v.setText("V");

        english_b.setText("B");
        english_n.setText("N");
        english_m.setText("M");
    }

    /**
     * Drops the stubs, layouts and dialog so that, if this instance builds a new dialog, init and
     * changeKeyBoardView start from null and inflate the new dialog's stubs instead of toggling
     * views of the old one.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        viewstub_number = null;
        viewstub_english = null;
        viewstub_char = null;
        viewstub_function = null;

        number_layout = null;
        english_layout = null;
        char_layout = null;
        function_layout = null;
        // The key button fields are not cleared here; they are reassigned when their page is
        // inflated again.
        mDialog = null;
    }

    /**
     * Implemented by the caller of show to learn that the keyboard was closed through
     * closeBottomKeyboard.
     */
    public interface KeyBoaradDialogListener {
        void onKB_Closed();
    }
}
