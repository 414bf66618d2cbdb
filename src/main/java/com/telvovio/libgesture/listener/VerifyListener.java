package com.telvovio.libgesture.listener;

import com.telvovio.libgesture.GestureLockViewGroup;

/**
 * 验证模式: 手势绘制完成后回调, 验证结果通过 authListener.onAuth 告知手势控件.
 */
public interface VerifyListener {
    /**
     * @param pwd 手势密码, 依次连接的节点序号 (0-8)
     */
    void onGestureVerifyOut(String pwd, GestureLockViewGroup.OnPwdAuthListener authListener);
}
