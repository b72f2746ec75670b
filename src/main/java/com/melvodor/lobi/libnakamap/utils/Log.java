/*
 * Forwards verbose messages, with their tag, to android.util.Log unchanged.
 */
package com.melvodor.lobi.libnakamap.utils;

/**
 * The SDK's log.
 */
public final class Log {

    private Log() {
    }

    public static void v(String tag, String message) {
        android.util.Log.v(tag, message);
    }
}
