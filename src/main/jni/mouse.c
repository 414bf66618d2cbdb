/* libmouse: mouse math for com.telvovio.libnative.JniMouse. Coordinates are gesture-area pixels
 * (y grows downward); the board lines are the picture's edges on screen. */
#include <jni.h>
#include <math.h>

#define MOUSE_FLOAT_DIS 3.0f

static float clamp(float v, float lo, float hi) {
    if (v < lo) return lo;
    if (v > hi) return hi;
    return v;
}

/* mouse position moved by dis, kept between the board lines */
JNIEXPORT jfloat JNICALL Java_com_telvovio_libnative_JniMouse_changeMoucePositionX(
        JNIEnv *env, jclass cls, jfloat mouseX, jfloat dis, jfloat startX, jfloat endX) {
    return clamp(mouseX + dis, startX, endX);
}

JNIEXPORT jfloat JNICALL Java_com_telvovio_libnative_JniMouse_changeMoucePositionY(
        JNIEnv *env, jclass cls, jfloat mouseY, jfloat dis, jfloat startY, jfloat endY) {
    return clamp(mouseY + dis, startY, endY);
}

/* quadrant around the picture's centre: 1 right-top, 2 left-top, 3 left-bottom, 4 right-bottom */
JNIEXPORT jint JNICALL Java_com_telvovio_libnative_JniMouse_valuateQuadrant(
        JNIEnv *env, jclass cls, jfloat x, jfloat startX, jfloat endX, jfloat y, jfloat startY, jfloat endY) {
    int left = x < (startX + endX) / 2;
    int top = y < (startY + endY) / 2;
    if (top) return left ? 2 : 1;
    return left ? 3 : 4;
}

/* on the centre line (the renderer pins the mouse MOUSE_FLOAT_DIS px beside it) */
JNIEXPORT jboolean JNICALL Java_com_telvovio_libnative_JniMouse_isXCenter(
        JNIEnv *env, jclass cls, jfloat x, jint w) {
    return fabsf(x - w / 2.0f) <= MOUSE_FLOAT_DIS;
}

JNIEXPORT jboolean JNICALL Java_com_telvovio_libnative_JniMouse_isYCenter(
        JNIEnv *env, jclass cls, jfloat y, jint h) {
    return fabsf(y - h / 2.0f) <= MOUSE_FLOAT_DIS;
}

/* screen position -> remote desktop pixel in [0, size-1] */
static jlong toRemote(float pos, float start, float end, float size) {
    if (end <= start || size <= 0) return 0;
    float r = floorf((pos - start) * size / (end - start));
    return (jlong) clamp(r, 0, size - 1);
}

JNIEXPORT jlong JNICALL Java_com_telvovio_libnative_JniMouse_getRemoteX(
        JNIEnv *env, jclass cls, jfloat x, jfloat startX, jfloat endX, jfloat videoW) {
    return toRemote(x, startX, endX, videoW);
}

JNIEXPORT jlong JNICALL Java_com_telvovio_libnative_JniMouse_getRemoteY(
        JNIEnv *env, jclass cls, jfloat y, jfloat startY, jfloat endY, jfloat videoH) {
    return toRemote(y, startY, endY, videoH);
}

/* main direction of a move: 1 x>=0, 2 x<0 (horizontal); 3 y>=0, 4 y<0 (vertical) */
JNIEXPORT jint JNICALL Java_com_telvovio_libnative_JniMouse_getMouseMoveDirect(
        JNIEnv *env, jclass cls, jfloat dx, jfloat dy) {
    if (fabsf(dx) >= fabsf(dy)) return dx >= 0 ? 1 : 2;
    return dy >= 0 ? 3 : 4;
}
