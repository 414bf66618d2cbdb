/*
 * Declares one callback that receives an entered gesture password and returns a Boolean verdict.
 */
package com.telvovio.libcommon.widgets.gesturelock.listener;

public interface GestureAuthListener {
    /**
     * 验证密码
     */
    Boolean onAuthPwd(String pwd);
}
