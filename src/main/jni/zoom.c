/* libzoom: zoom and pan math for com.telvovio.libnative.JniZoom (GLFrameRenderer). The GL viewport
 * is scale times the gesture area; the picture sits centred in it, leftSpace (times scale) from
 * its left edge. Viewport y grows upward. */
#include <jni.h>

/* offset grows by gesture distance; offset = 100 * perScaleDis is scale 1 */
JNIEXPORT jfloat JNICALL Java_com_telvovio_libnative_JniZoom_valuateCurScaleSize(
        JNIEnv *env, jclass cls, jfloat offset, jfloat perScaleDis, jfloat base) {
    if (perScaleDis <= 0 || base <= 0) return 1;
    return offset / (perScaleDis * base);
}

JNIEXPORT jfloat JNICALL Java_com_telvovio_libnative_JniZoom_valuateCurPicWidth(
        JNIEnv *env, jclass cls, jfloat scale, jfloat initPicWidth) {
    return scale * initPicWidth;
}

JNIEXPORT jfloat JNICALL Java_com_telvovio_libnative_JniZoom_valuateCurPicHeight(
        JNIEnv *env, jclass cls, jfloat scale, jfloat initPicHeight) {
    return scale * initPicHeight;
}

/* how far the picture reaches beyond the screen */
JNIEXPORT jfloat JNICALL Java_com_telvovio_libnative_JniZoom_getXMoreMove(
        JNIEnv *env, jclass cls, jfloat curPicWidth, jfloat screenWidth) {
    return curPicWidth - screenWidth;
}

JNIEXPORT jfloat JNICALL Java_com_telvovio_libnative_JniZoom_getYMoreMove(
        JNIEnv *env, jclass cls, jfloat curPicHeight, jfloat screenHeight) {
    return curPicHeight - screenHeight;
}

/* viewport x that puts the picture's left edge at 0 */
JNIEXPORT jfloat JNICALL Java_com_telvovio_libnative_JniZoom_getMaxVPX(
        JNIEnv *env, jclass cls, jfloat leftSpace, jfloat scale) {
    return -leftSpace * scale;
}

/* viewport x that puts the picture's right edge at the screen's right edge */
JNIEXPORT jfloat JNICALL Java_com_telvovio_libnative_JniZoom_getMinVpX(
        JNIEnv *env, jclass cls, jfloat xMore, jfloat leftSpace, jfloat scale) {
    return -(xMore + leftSpace * scale);
}

/* viewport y that centres the scaled viewport vertically */
JNIEXPORT jfloat JNICALL Java_com_telvovio_libnative_JniZoom_getMidVPY(
        JNIEnv *env, jclass cls, jfloat scale, jfloat screenHeight) {
    return screenHeight * (1 - scale) / 2;
}

/* picture's top edge at the screen's top */
JNIEXPORT jfloat JNICALL Java_com_telvovio_libnative_JniZoom_getMinVPY(
        JNIEnv *env, jclass cls, jfloat midVPY, jfloat yMore) {
    return midVPY - yMore / 2;
}

/* picture's bottom edge at the screen's bottom */
JNIEXPORT jfloat JNICALL Java_com_telvovio_libnative_JniZoom_getMaxVPY(
        JNIEnv *env, jclass cls, jfloat midVPY, jfloat yMore) {
    return midVPY + yMore / 2;
}
