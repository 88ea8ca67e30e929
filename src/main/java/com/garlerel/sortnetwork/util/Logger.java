/*
 * Wraps android.util.Log so that debug, info and error lines are written only while the static
 * isDebug flag is true.
 */
package com.garlerel.sortnetwork.util;

import android.util.Log;

/**
 * Log output that the app switches on with isDebug.
 */
public class Logger {
    public static boolean isDebug = false;

    public static void d(String tag, String msg) {
        // String.valueOf passes a null message on as the text null.
        if (isDebug) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (isDebug) Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (isDebug) Log.e(tag, String.valueOf(msg));
    }
}
