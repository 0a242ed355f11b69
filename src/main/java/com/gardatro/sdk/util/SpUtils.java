/*
 * Keeps every read and write in one private preferences file, "gardatro_sp_storage", opened
 * through the plugin context. Writes use apply, so they happen in the background.
 */
package com.gardatro.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.qihoo360.replugin.RePlugin;

public final class SpUtils {

    public static boolean getBoolean(String key) {
        // Missing keys read as true.
        return RePlugin.getPluginContext().getApplicationContext().getSharedPreferences("gardatro_sp_storage", Context.MODE_PRIVATE).getBoolean(key, true);
    }

    public static String getString(String key, String defValue) {
        return RePlugin.getPluginContext().getApplicationContext().getSharedPreferences("gardatro_sp_storage", Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void putString(String key, String value) {
        SharedPreferences.Editor editor = RePlugin.getPluginContext().getApplicationContext().getSharedPreferences("gardatro_sp_storage", Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static void remove(String key) {
        // The file is opened from the plugin context itself rather than its application context,
        // but under the same file name.
        SharedPreferences.Editor editor = RePlugin.getPluginContext().getSharedPreferences("gardatro_sp_storage", Context.MODE_PRIVATE).edit();
        editor.remove(key);
        editor.apply();
    }
}
