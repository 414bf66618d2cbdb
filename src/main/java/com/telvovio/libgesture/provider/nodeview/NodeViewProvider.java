package com.telvovio.libgesture.provider.nodeview;

import android.view.View;

/**
 * 手势节点视图的提供者: 创建节点并按状态改变其外观.
 */
public interface NodeViewProvider {

    int STATE_DEFAULT = 0;
    int STATE_MOVING = 1;
    int STATE_INCORRECT = 2;
    int STATE_CORRECT = 3;

    View createNodeView();

    void setNodeState(View nodeView, int state);
}
