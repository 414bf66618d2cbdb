package com.telvovio.libgesture.provider.nodeview;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

/**
 * 用图片表示节点: 每种状态(默认/滑动中/错误/正确)一张背景图和一张箭头图.
 */
public class NodeViewProviderImage implements NodeViewProvider {

    private final Context mContext;
    private final int[] mBgDrawables;
    private final int[] mArrowDrawables;

    private NodeViewProviderImage(Builder builder) {
        mContext = builder.context;
        mBgDrawables = builder.bgDrawables;
        mArrowDrawables = builder.arrowDrawables;
    }

    @Override
    public View createNodeView() {
        ImageView view = new ImageView(mContext);
        view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        setNodeState(view, STATE_DEFAULT);
        return view;
    }

    @Override
    public void setNodeState(View nodeView, int state) {
        if (mBgDrawables[state] != 0) {
            nodeView.setBackgroundResource(mBgDrawables[state]);
        }
        if (mArrowDrawables[state] != 0) {
            ((ImageView) nodeView).setImageResource(mArrowDrawables[state]);
        }
    }

    public static class Builder {
        private final Context context;
        private int[] bgDrawables = new int[4];
        private int[] arrowDrawables = new int[4];

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setLockIconBgDrawables(int defaultRes, int movingRes, int incorrectRes, int correctRes) {
            bgDrawables = new int[]{defaultRes, movingRes, incorrectRes, correctRes};
            return this;
        }

        public Builder setLockIconArrowDrawables(int defaultRes, int movingRes, int incorrectRes, int correctRes) {
            arrowDrawables = new int[]{defaultRes, movingRes, incorrectRes, correctRes};
            return this;
        }

        public NodeViewProviderImage build() {
            return new NodeViewProviderImage(this);
        }
    }
}
