/*
 * Base set of activity-style lifecycle hooks for a plugin loaded through RePlugin; most hooks do
 * nothing. Resume, pause, stop and destroy start or stop GardaTroFloatService based on the static
 * SdkState flags floatShown and floatEnabled. They keep floatEnabled in step with each start and
 * stop, so the service is not started while already marked running. setmContext must be called
 * before these hooks because they use mContext directly, while the two context getters fall back
 * to RePlugin's plugin or host context when their field is null.
 */
package com.gardatro.sdk.c.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.gardatro.gamesdk.listener.IGardaTroListener;
import com.gardatro.sdk.SdkState;
import com.gardatro.sdk.service.GardaTroFloatService;
import com.qihoo360.replugin.RePlugin;

public class PluginBase {
    /**
     * Context used to start and stop the float service, set through setmContext.
     */
    private Context mContext;
    private Context hostContext;
    public IGardaTroListener listener;

    public void onCreate(Activity activity, Bundle savedInstanceState) {

    }

    public void onStart() {

    }

    public void onRestart() {

    }

    public void onResume() {
        // Starts the service only when the menu should be shown and it is not already marked as
        // running.
        if (SdkState.floatShown && !SdkState.floatEnabled) {
            mContext.startService(new Intent(mContext, GardaTroFloatService.class));
            SdkState.floatEnabled = true;
        }
    }

    public void onPause() {
        // Pause and stop both stop the service and clear floatEnabled, so a later onResume starts
        // it again.
        if (SdkState.floatShown && SdkState.floatEnabled) {
            mContext.stopService(new Intent(mContext, GardaTroFloatService.class));
            SdkState.floatEnabled = false;
        }
    }

    public void onStop() {
        if (SdkState.floatShown && SdkState.floatEnabled) {
            mContext.stopService(new Intent(mContext, GardaTroFloatService.class));
            SdkState.floatEnabled = false;
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public void onBackPressed() {

    }

    /**
     * Stops the service if it is marked running, then resets the init, login and float flags
     * unconditionally, so the next session begins with every SdkState flag false.
     */
    public void onDestroy() {
        if (SdkState.floatShown && SdkState.floatEnabled) {
            mContext.stopService(new Intent(mContext, GardaTroFloatService.class));
        }
        SdkState.initialized = false;
        SdkState.loggedIn = false;
        SdkState.floatShown = false;
        SdkState.floatEnabled = false;
    }

    public Context getmContext() {
        return mContext != null ? mContext : RePlugin.getPluginContext();
    }
    public void setmContext(Context context) {
        this.mContext = context;
    }

    public void onNewIntent(Intent intent) {

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    public void onSaveInstanceState(Bundle outState) {

    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }
    public Context getHostContext() {
        return hostContext != null ? hostContext : RePlugin.getHostContext();
    }
    public void setHostContext(Context hostContext) {
        this.hostContext = hostContext;
    }

    public IGardaTroListener getListener() {
        return listener;
    }

}
