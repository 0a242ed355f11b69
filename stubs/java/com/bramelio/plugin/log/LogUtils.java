package com.bramelio.plugin.log;

import android.util.Log;

/**
 * Stand-in for the Bramelio pay plug-in's log (not served): J turns it on.
 */
public class LogUtils {
    public static boolean J = false;

    public static void i(String text) {
        if (J) {
            Log.i("bramelio", text);
        }
    }
}
