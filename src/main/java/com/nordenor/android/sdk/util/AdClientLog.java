/*
 * Thin static wrappers that send debug and error output to android.util.Log.
 */
package com.nordenor.android.sdk.util;

import android.util.Log;

/**
 * The SDK's log, written to the Android log.
 */
public class AdClientLog {

    public static void d(String tag, String msg) {
        // String.valueOf turns a null message into the text "null" before logging.
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg, Throwable t) {
        Log.d(tag, String.valueOf(msg), t);
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }
}
