// Stand-in for the Tencent TBS document reader (com.tencent.smtt.sdk), a renderer: shows the opened file's name instead of its pages.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.File;

public class TbsReaderView extends FrameLayout {

    public interface ReaderCallback {
        void onCallBackAction(Integer actionType, Object args, Object result);
    }

    private final TextView mName;

    public TbsReaderView(Context context, ReaderCallback callback) {
        super(context);
        mName = new TextView(context);
        mName.setGravity(Gravity.CENTER);
        addView(mName, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Every file type is accepted. */
    public boolean preOpen(String fileExt, boolean isTbsOnly) {
        return true;
    }

    /** Shows the name of the file at the bundle's "filePath". */
    public void openFile(Bundle bundle) {
        String path = bundle.getString("filePath");
        mName.setText(path == null ? "" : new File(path).getName());
    }

    public void onStop() {
    }
}
