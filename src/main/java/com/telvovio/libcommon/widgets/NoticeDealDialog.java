/*
 * Shows a two-button notice dialog whose body depends on a mode code stored with its texts in the
 * fragment arguments. Code -1 shows the title text, -2 an editable field prefilled with the title,
 * and -3 a delete-record panel with a toggleable file-delete option. Callers set the data with a
 * setDatas variant, register a BaseFragmentListener and call show; onCreateDialog reads the
 * arguments back and init binds the views. Left and right taps pass the mode code to the listener,
 * and callers read the typed text with getEditValue or the delete toggle with getFileDelState.
 */
package com.telvovio.libcommon.widgets;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvovio.libcommon.R;
import com.telvovio.libcommon.interfaces.BaseFragmentListener;

/**
 * 公共提示弹窗
 */

public class NoticeDealDialog extends BaseFragmentDialog implements View.OnClickListener {
    /**
     * Bundle keys shared by setDatas, which writes the arguments, and onCreateDialog, which reads
     * them back.
     */
    final String TITLE = "TITLE";
    final String LEFT_TEXT = "LEFT_TEXT";
    final String RIGHT_TEXT = "RIGHT_TEXT";
    final String POSITION = "POSITION";
    private String title;
    private String leftContent;
    private String rightContent;

    private TextView titleTv;
    private TextView leftTv;
    private TextView rightTv;

    private BaseFragmentListener baseFragmentListener;

    private EditText titleEt;
    /**
     * Mode code from the arguments; it picks the body in init and is passed unchanged to the
     * listener on button taps.
     */
    private int position;

    /*最近下载删除弹窗*/
    private LinearLayout game_del_layout;
    private TextView tips_title, opt_second_tips, opt_tips, opt_check;
    /**
     * Whether the file-delete option is ticked; only setFileCheck flips it.
     */
    private Boolean isDelFile = false;

    /**
     * 设置默认文本
     */
    public NoticeDealDialog setDatas(String title, String leftContent, String rightContent) {
        // Uses mode -1, so init shows the plain title text.
        return setDatas(title, leftContent, rightContent, -1);
    }

    /**
     * 设置游戏删除默认文本
     */
    public NoticeDealDialog setDatasGameDel(String title, String leftContent, String rightContent) {
        // Uses mode -3, the delete-record panel.
        return setDatas(title, leftContent, rightContent, -3);
    }

    /**
     * Keeps everything in the fragment arguments rather than fields, so onCreateDialog can read it
     * whenever the dialog is built; a p outside -1 to -3 leaves the body views at their layout
     * defaults but still reaches the listener.
     */
    public NoticeDealDialog setDatas(String title, String leftContent, String rightContent, int p) {
        Bundle bundle = new Bundle();
        bundle.putString(TITLE, title);
        bundle.putString(LEFT_TEXT, leftContent);
        bundle.putString(RIGHT_TEXT, rightContent);
        bundle.putInt(POSITION, p);
        setArguments(bundle);
        return this;
    }

    public void setBaseFragmentListener(BaseFragmentListener baseFragmentListener) {
        this.baseFragmentListener = baseFragmentListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(mContext, R.style.base_dialog);
        // Neither the back key nor a touch outside the window cancels the dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_notice_deal);
        Bundle bundle = getArguments();
        if (bundle != null) {
            title = bundle.getString(TITLE);
            leftContent = bundle.getString(LEFT_TEXT);
            rightContent = bundle.getString(RIGHT_TEXT);
            // A missing POSITION key reads as 0, which matches no mode in init.
            position = bundle.getInt(POSITION);
        }
        init(dialog);
        return dialog;
    }

    /**
     * 页面初始化
     */
    private void init(Dialog dialog) {
        titleTv = dialog.findViewById(R.id.tv_title);
        leftTv = dialog.findViewById(R.id.tv_left);
        rightTv = dialog.findViewById(R.id.tv_right);
        titleEt = dialog.findViewById(R.id.et_title);
        tips_title = dialog.findViewById(R.id.tips_title);
        opt_tips = dialog.findViewById(R.id.opt_tips);
        opt_tips.setOnClickListener(this);
        opt_check = dialog.findViewById(R.id.opt_check);
        opt_check.setOnClickListener(this);
        opt_second_tips = dialog.findViewById(R.id.opt_second_tips);
        game_del_layout = dialog.findViewById(R.id.game_del_layout);

        // The titles "file" and "multiFile" only replace the delete-panel texts for one or several
        // records; the title itself is still written to titleTv below.
        if (title.equals("file")) {
            tips_title.setText("删除1条下载记录");
            opt_tips.setText("同时删除文件");
            opt_second_tips.setText("勾选后，该文件将彻底删除！");
        } else if (title.equals("multiFile")) {
            tips_title.setText("删除已选下载记录");
            opt_tips.setText("同时删除文件");
            opt_second_tips.setText("勾选后，选中文件将彻底删除！");
        }
        titleTv.setText(title);
        rightTv.setText(rightContent);
        leftTv.setText(leftContent);
        rightTv.setOnClickListener(this);
        leftTv.setOnClickListener(this);

        // These checks pick which of titleTv, titleEt and game_del_layout is visible; for codes -1
        // to -3 exactly one of the three is shown.
        if (position == -1) {
            setTipsEnable();//提示语模式
        }
        if (position == -2) {
            setEditVisiable(title);//输入模式
        }
        if (position == -3) {
            setGameDelVisiable();//游戏删除
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_left) {
            // Both buttons report the mode code, so one listener can tell apart several dialogs
            // that share it.
            baseFragmentListener.leftClick(position);

        } else if (i == R.id.tv_right) {
            baseFragmentListener.rightClick(position);

        } else if (i == R.id.opt_check) {
            // The checkbox and its label toggle the same state, so tapping either flips it.
            setFileCheck();

        } else if (i == R.id.opt_tips) {
            setFileCheck();

        }
    }

    public void show(FragmentManager fm, BaseFragmentListener baseFragmentListener) {
        if (fm != null) {
            if (null != mOnCallback) mOnCallback.onShowing();
            super.show(fm, getClass().getSimpleName());
        }
        // The listener is stored even when fm is null and nothing is shown; it replaces any
        // listener set earlier through setBaseFragmentListener.
        this.baseFragmentListener = baseFragmentListener;
    }

    /**
     * 弹出提示模式
     */
    private void setTipsEnable() {
        titleTv.setVisibility(View.VISIBLE);
        titleEt.setVisibility(View.GONE);
        game_del_layout.setVisibility(View.GONE);
    }

    /**
     * 设置输入框
     */
    public void setEditVisiable(String tips) {
        titleTv.setVisibility(View.GONE);
        game_del_layout.setVisibility(View.GONE);
        titleEt.setVisibility(View.VISIBLE);
        titleEt.setText(tips);
        // Puts the cursor after the trimmed text, e.g. a prefill of "abc  " gives selection 3,
        // before the trailing spaces.
        titleEt.setSelection(titleEt.getText().toString().trim().length());

    }

    /**
     * 获取输入框内容
     */
    public String getEditValue() {
        // Returns the untrimmed text, or "" when the field is absent or empty.
        if (titleEt != null && !titleEt.getText().toString().equals("")) {
            return titleEt.getText().toString();
        } else {
            return "";
        }
    }

    /**
     * 获取游戏删除内容
     */
    public Boolean getFileDelState() {
        return isDelFile;
    }

    /**
     * 设置游戏删除内容可见
     */
    private void setGameDelVisiable() {
        titleTv.setVisibility(View.GONE);
        titleEt.setVisibility(View.GONE);
        game_del_layout.setVisibility(View.VISIBLE);
    }

    //设置文件勾选状态
    private void setFileCheck() {
        // Each call flips isDelFile and restyles to match: ticked shows the primary-colour label
        // and the warning line, unticked a grey label with the warning hidden. Starting unticked,
        // two taps return it to false.
        if (isDelFile) {
            isDelFile = false;
            opt_check.setBackgroundResource(R.mipmap.ic_check_not);
            opt_tips.setTextColor(Color.parseColor("#a6a5a5"));
            opt_second_tips.setVisibility(View.GONE);
        } else {
            isDelFile = true;
            opt_check.setBackgroundResource(R.mipmap.ic_check_yes_hight);
            opt_tips.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
            opt_second_tips.setVisibility(View.VISIBLE);
        }
    }

    private DialogInterface.OnKeyListener onKey = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                baseFragmentListener.dialogCalcel();
                NoticeDealDialog.this.dismiss();
                return true;
            } else {
                return false;
            }
        }
    };
}
