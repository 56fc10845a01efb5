/*
 * Static pass-throughs to android.util.Log at the debug, info, error and verbose levels; log
 * writes at verbose.
 */
package com.obsalio.spanishlistening.utils;

import android.util.Log;

public class DebugLog {

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }

    public static void log(String tag, String message) {
        Log.v(tag, message);
    }
}
