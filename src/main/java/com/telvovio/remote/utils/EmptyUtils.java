/*
 * Holds no members except a private constructor that throws whenever it is invoked.
 */
package com.telvovio.remote.utils;

public final class EmptyUtils {

    private EmptyUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }
}
