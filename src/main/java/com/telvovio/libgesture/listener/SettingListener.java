package com.telvovio.libgesture.listener;

/**
 * 设置模式: 第一次绘制完成回调 onFirstInputComplete (返回 false 则作废重画),
 * 第二次绘制完成回调 onSecondInputComplete; 两次相同时手势交给 PasswordProvider 保存.
 */
public interface SettingListener {
    /**
     * @param len 连接的节点数
     * @return 是否接受第一次输入
     */
    boolean onFirstInputComplete(int len);

    void onSecondInputComplete(boolean same);
}
