package com.telvovio.libcommon.widgets.floatview;

/**
 * 浮动菜单回调类
 */

public interface FloatMenuListener {
}
