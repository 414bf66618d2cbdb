/*
 * Timber tree whose log method discards every message, tag and throwable.
 */
package com.telvovio.libcommon.base;

import timber.log.Timber;

public class CrashReportingTree extends Timber.Tree {
    @Override protected void log(int priority, String tag, String message, Throwable t) {
    }
}
