/*
 * Declares no methods, so implementing it requires no code.
 */
package com.telvovio.libcommon.widgets.gesturelock.listener;

public interface GestureUnmatchedExceedListener {
}
