package com.telvovio.libnative;

/**
 * All methods are native, so none can run until libzoom is loaded by the static block; a missing
 * library fails the first use of this class.
 */
public class JniZoom {

    static{
        System.loadLibrary("zoom");
    }

    public static native float valuateCurScaleSize(float x, float minScaleSize, float maxScaleSize);

    public static native float valuateCurPicWidth(float scaleSize, float initPicWidth);

    public static native float valuateCurPicHeight(float scaleSize, float initPicHeight);

    public static native float getXMoreMove(float initPicWidth, float screeWidth);

    public static native float getYMoreMove(float initPicHeight, float screeHeight);

    public static native float getMinVPY(float curPicHeight, float screeHeight);

    public static native float getMaxVPY(float curPicHeight, float screeHeight);

    public static native float getMidVPY(float maxVpY,float minVpY);

    public static native float getMinVpX(float curPicWidth, float screeWidth, float scaleDeltaSize);

    public static native float getMaxVPX(float curPicWidth, float screeWidth);
}
