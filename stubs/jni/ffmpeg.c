/* Stand-in for libffmpeg (a codec) behind com.telvovio.libnative.JniFfmpeg: decodes nothing. The
 * café-side agent sends raw I420 frames (Y, U, V planes); output() hands each frame through in the
 * plane order GLFrameRenderer.setData reads (Y, V, U) and reports the plane sizes. */
#include <jni.h>

static jint yLen = 0, uLen = 0, vLen = 0;

JNIEXPORT jint JNICALL Java_com_telvovio_libnative_JniFfmpeg_initFFmpeg(JNIEnv *env, jclass cls) {
    yLen = uLen = vLen = 0;
    return 0;
}

JNIEXPORT jint JNICALL Java_com_telvovio_libnative_JniFfmpeg_start(JNIEnv *env, jclass cls) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_telvovio_libnative_JniFfmpeg_stop(JNIEnv *env, jclass cls) {
    yLen = uLen = vLen = 0;
    return 0;
}

/* one I420 frame of size bytes: Y is 2/3 of it, U and V 1/6 each; null if it can't be one */
JNIEXPORT jbyteArray JNICALL Java_com_telvovio_libnative_JniFfmpeg_output(
        JNIEnv *env, jclass cls, jbyteArray in, jint size) {
    if (in == NULL || size <= 0 || size % 6 != 0 || size > (*env)->GetArrayLength(env, in)) return NULL;
    jint y = size / 6 * 4, q = size / 6;
    jbyteArray out = (*env)->NewByteArray(env, size);
    if (out == NULL) return NULL;
    jbyte *src = (*env)->GetByteArrayElements(env, in, NULL);
    (*env)->SetByteArrayRegion(env, out, 0, y, src);
    (*env)->SetByteArrayRegion(env, out, y, q, src + y + q);
    (*env)->SetByteArrayRegion(env, out, y + q, q, src + y);
    (*env)->ReleaseByteArrayElements(env, in, src, JNI_ABORT);
    yLen = y;
    uLen = vLen = q;
    return out;
}

JNIEXPORT jint JNICALL Java_com_telvovio_libnative_JniFfmpeg_getyLen(JNIEnv *env, jclass cls) {
    return yLen;
}

JNIEXPORT jint JNICALL Java_com_telvovio_libnative_JniFfmpeg_getuLen(JNIEnv *env, jclass cls) {
    return uLen;
}

JNIEXPORT jint JNICALL Java_com_telvovio_libnative_JniFfmpeg_getvLen(JNIEnv *env, jclass cls) {
    return vLen;
}
