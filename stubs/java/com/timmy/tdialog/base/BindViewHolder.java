// Replacement for TDialog's view holder (com.timmy.tdialog): looks up views of the dialog's layout.
package com.timmy.tdialog.base;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

public class BindViewHolder {

    private final View mRoot;
    private final SparseArray<View> mViews = new SparseArray<>();

    public BindViewHolder(View root) {
        mRoot = root;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View v = mViews.get(viewId);
        if (v == null) {
            v = mRoot.findViewById(viewId);
            mViews.put(viewId, v);
        }
        return (T) v;
    }

    public BindViewHolder setText(int viewId, CharSequence text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }
}
