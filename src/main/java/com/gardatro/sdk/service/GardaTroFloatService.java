/*
 * Keeps the shared FloatMenu on screen for the life of the started service: onCreate initialises
 * it with this service and shows it, and onDestroy removes it and drops the reference.
 */
package com.gardatro.sdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.gardatro.sdk.account.FloatMenu;

/**
 * The service for floating window.
 */
public class GardaTroFloatService extends Service {
    private FloatMenu floatManager;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding, so the menu lives only as long as a started service.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        floatManager = FloatMenu.getInstance();
        floatManager.init(GardaTroFloatService.this).show();
    }

    @Override
    public void onDestroy() {
        if (floatManager != null) {
            floatManager.remove();
            floatManager = null;
        }
        super.onDestroy();
    }
}
