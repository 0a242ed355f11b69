/*
 * Writes error and info messages to the Android log under one fixed tag, but only while
 * debugEnabled is true; otherwise both calls return without output.
 */
package com.gardatro.sdk.util;

import android.util.Log;

public final class LogUtils {

    private static boolean debugEnabled = false;

    public static void error(String text) {
        if (debugEnabled) {
            Log.e("gardatro_sdk_log", text);
        }
    }

    public static void info(String text) {
        if (debugEnabled) {
            Log.i("gardatro_sdk_log", text);
        }
    }
}
