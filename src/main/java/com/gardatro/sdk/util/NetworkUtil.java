/*
 * Reports whether the device looks like an emulator by matching the Build fingerprint, model,
 * manufacturer, hardware and brand/device strings. A single match is enough to return true.
 */
package com.gardatro.sdk.util;

import android.content.Context;
import android.os.Build;

public final class NetworkUtil {

    // Judged from the build's fields that emulator images set
    public static boolean isEmulator(Context context) {
        // A generic brand counts only together with a generic device name, so a brand that starts
        // with "generic" is not flagged by itself.
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for") || Build.MANUFACTURER.contains("Genymotion")
                || Build.HARDWARE.equals("goldfish") || Build.HARDWARE.equals("ranchu")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"));
    }
}
