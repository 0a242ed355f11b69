package com.gardatro.sdk.view.fragment.user;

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
        if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing()) {
            fragment.loadingDialog.dismiss();
        }
        // Message 0 is sent for any logout reply, so local logout runs even when the request
        // failed.
        if (msg.what == 0) {
            // The float service is stopped and the token removed before the host gets code 3, so
            // the host sees the logged-out state.
            fragment.getActivity().stopService(new Intent(fragment.getActivity(), GardaTroFloatService.class));
            SdkState.floatShown = false;
            SpUtils.remove("token");
            SdkState.loggedIn = false;
            //注销通知
            GardaTroSdk.getInstance().getListener().callBack(3, null);
            fragment.getActivity().onBackPressed();
        }
    }
}
