package com.qihoo360.replugin.loader.a;

import android.support.v4.app.FragmentActivity;

/**
 * Stand-in for RePlugin's plug-in FragmentActivity base (not served): a plain support FragmentActivity here.
 */
public class PluginFragmentActivity extends FragmentActivity {
}
