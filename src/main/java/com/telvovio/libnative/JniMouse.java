package com.telvovio.libnative;

/**
 * All methods are native and depend on libmouse loaded here on first use of the class; without the
 * library every call fails with UnsatisfiedLinkError.
 */
public class JniMouse {

    static{
        System.loadLibrary("mouse");
    }

    public static native float changeMoucePositionX(float startX, float x, float w, float halfDisX);

    public static native float changeMoucePositionY(float startY, float y, float h, float halfDisY);

    public static native int valuateQuadrant(float centerX, float centerY, float startX, float endX, float startY, float endY);

    public static native boolean isYCenter(float centerY, int h);

    public static native boolean isXCenter(float centerX, int w);

    public static native long getRemoteX(float centerX, float x, float y, float w);

    public static native long getRemoteY(float centerY, float x, float y, float h);


    /**
     * 获取鼠标移动方向
     * @param wishX
     * @param wishY
     * @return
     */
    public static native int getMouseMoveDirect(float wishX, float wishY);
}
