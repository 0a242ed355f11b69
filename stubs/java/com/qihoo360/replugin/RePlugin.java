package com.qihoo360.replugin;

import android.app.Application;
import android.app.ActivityThread;
import android.content.Context;

/**
 * Stand-in for the RePlugin framework of the host app (not served). Here the plug-in is linked into the
 * host, so the plug-in context and the host context are both the application.
 */
public class RePlugin {

    public static Context getPluginContext() {
        return application();
    }

    public static Context getHostContext() {
        return application();
    }

    private static Application application() {
        return ActivityThread.currentApplication();
    }
}
