/*
 * Listener registered with DialogManager. Result code 2 marks the SDK as logged in and shows the
 * floating window. Every code, 2 included, is then forwarded to the SDK's own listener when one is
 * set.
 */
package com.gardatro.sdk.view.activity;

import com.gardatro.gamesdk.listener.IGardaTroListener;
import com.gardatro.sdk.GardaTroSdk;
import com.gardatro.sdk.SdkState;

final class PermissionListener implements IGardaTroListener {
    final PermissionsActivity activity;
    PermissionListener(PermissionsActivity activity){
        this.activity = activity;
    }
    @Override
    public final void callBack(int resultCode, final Object object) {
        if (resultCode == 2) {
            SdkState.loggedIn = true;
            GardaTroSdk.getInstance().showFloat();
        }
        if (GardaTroSdk.getInstance().getListener() != null) {
            GardaTroSdk.getInstance().getListener().callBack(resultCode, object);
        }
    }
}
