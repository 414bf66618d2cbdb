// Stand-in for the share sheet of the QQ/WeChat share service (libtrlogin): a bottom dialog whose buttons share through ShareManager.
package com.telvovio.libtrlogin.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvovio.libtrlogin.ShareManager;

public class ShareBottomDialog extends DialogFragment {

    private String mBarName = "";
    private String mUrl = "";

    /** The shared page: its title (the bar's name) and its URL. */
    public ShareBottomDialog setBarName(String barName, String url) {
        mBarName = barName;
        mUrl = url;
        return this;
    }

    public void show(FragmentManager manager) {
        show(manager, "ShareBottomDialog");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(getContext());
        title.setText("分享 " + mBarName);
        title.setTextColor(Color.rgb(0x33, 0x33, 0x33));
        title.setGravity(Gravity.CENTER);
        root.addView(title);
        LinearLayout buttons = new LinearLayout(getContext());
        buttons.addView(button("微信", v -> share(ShareManager.PLATFORM_WX)), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(button("QQ", v -> share(ShareManager.PLATFORM_QQ)), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        root.addView(button("取消", v -> dismiss()));
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private Button button(String text, View.OnClickListener listener) {
        Button b = new Button(getContext());
        b.setText(text);
        b.setOnClickListener(listener);
        return b;
    }

    private void share(int platform) {
        ShareManager.share(getContext(), platform, mBarName, mUrl);
        dismiss();
    }
}
