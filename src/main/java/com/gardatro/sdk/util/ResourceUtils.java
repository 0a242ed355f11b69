/*
 * Looks up resource ids by type and name in the plugin's resources, always under the package
 * "com.gardatro.sdk". Each public method fixes the resource type and passes it on to the shared
 * lookup.
 */
package com.gardatro.sdk.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.qihoo360.replugin.RePlugin;

public class ResourceUtils {

    private static final String TAG = ResourceUtils.class.getSimpleName();

    public static int getDrawableRes(String name) {
        return getResId(RePlugin.getPluginContext(), "drawable", name);
    }

    public static int getIdRes(String name) {
        return getResId(RePlugin.getPluginContext(), "id", name);
    }

    public static int getStringRes(String name) {
        return getResId(RePlugin.getPluginContext(), "string", name);
    }

    public static int getColorRes(String name) {
        return getResId(RePlugin.getPluginContext(), "color", name);
    }

    public static int getLayoutRes(String name) {
        return getResId(RePlugin.getPluginContext(), "layout", name);
    }

    private static int getResId(Context context, String typeName, String name) {
        Resources resources = context.getResources();
        // getIdentifier returns 0 for an unknown name. That 0 is only logged here and returned to
        // the caller, who must handle it.
        int id = resources.getIdentifier(name, typeName, "com.gardatro.sdk");
        if (id <= 0) {
            Log.w(TAG, "bririrex resource " + typeName + "." + name + " is not defined!");
        }
        return id;
    }
}
