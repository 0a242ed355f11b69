/*
 * Receives the outcome of the limit request started by DialogManager.showLoginDialog. On success
 * it saves the session's current limits to the ly_user_limit preferences, under the same keys that
 * loadUserLimit reads, and marks the limits as configured.
 */
package com.gardatro.sdk.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import com.gardatro.sdk.ResultCallback;
import com.gardatro.sdk.SdkState;
import com.gardatro.sdk.model.SdkResult;
import com.qihoo360.replugin.RePlugin;

final class LimitConfigCallback extends ResultCallback {
    final DialogManager manager;
    final Handler handler;

    LimitConfigCallback(DialogManager dialogManager, Handler handler) {
        this.manager = dialogManager;
        this.handler = handler;
    }

    @Override
    public final void onResult(SdkResult result, Bundle bundle) {
        SharedPreferences sharedPreferences = RePlugin.getPluginContext().getSharedPreferences("ly_user_limit",
                Context.MODE_PRIVATE);
        if (result.isOK()) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("unameTip", SdkState.sessionManager.getUserLimit().getUsernamePattern());
            editor.putString("pwdTip", SdkState.sessionManager.getUserLimit().getPasswordPattern());
            editor.putInt("unameLenMin", SdkState.sessionManager.getUserLimit().getMinUsernameLength());
            editor.putInt("unameLenMax", SdkState.sessionManager.getUserLimit().getMaxUsernameLength());
            editor.putInt("pwdLenMin", SdkState.sessionManager.getUserLimit().getMinPasswordLength());
            editor.putInt("pwdLenMax", SdkState.sessionManager.getUserLimit().getMaxPasswordLength());
            editor.apply();
            DialogManager.limitConfigured = true;
        }
        // Sent on failure too, so LoadingHandler always swaps the loading dialog for the login
        // dialog. A failed fetch leaves limitConfigured false, so the next login dialog fetches
        // again.
        handler.sendEmptyMessage(0);
    }
}
