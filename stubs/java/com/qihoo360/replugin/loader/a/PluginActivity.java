package com.qihoo360.replugin.loader.a;

import android.app.Activity;

/**
 * Stand-in for RePlugin's plug-in Activity base (not served): a plain Activity here.
 */
public class PluginActivity extends Activity {
}
