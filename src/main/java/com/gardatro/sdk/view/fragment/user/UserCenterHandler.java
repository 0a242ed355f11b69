package com.gardatro.sdk.view.fragment.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.gardatro.sdk.GardaTroSdk;
import com.gardatro.sdk.SdkState;
import com.gardatro.sdk.service.GardaTroFloatService;
import com.gardatro.sdk.util.SpUtils;

/**
 * Main-thread half of logout, fed by LogoutCallback.
 */
final class UserCenterHandler extends Handler {

	final GardaTroUserCenterFragment fragment;

	UserCenterHandler(GardaTroUserCenterFragment fragment, Looper mainLooper) {
        super(mainLooper);
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        // The player may have left the user center before the reply: its fragment is then detached and
        // its activity and dialog are gone, so the logout goes on through the host's context.
        Activity activity = fragment.getActivity();
        if (activity != null && fragment.loadingDialog != null && fragment.loadingDialog.isShowing()) {
            fragment.loadingDialog.dismiss();
        }
        // Message 0 is sent for any logout reply, so local logout runs even when the request
        // failed.
        if (msg.what == 0) {
            // The float service is stopped and the token removed before the host gets code 3, so
            // the host sees the logged-out state.
            Context context = GardaTroSdk.getInstance().getHostContext();
            context.stopService(new Intent(context, GardaTroFloatService.class));
            SdkState.floatShown = false;
            SpUtils.remove("token");
            SdkState.loggedIn = false;
            //注销通知
            GardaTroSdk.getInstance().getListener().callBack(3, null);
            if (activity != null) {
                activity.onBackPressed();
            }
        }
    }
}
