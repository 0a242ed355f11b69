/*
 * Passes the user-info result for the welcome auto-login to the WelcomeDialog's main-thread
 * handler; what stays 0 because WelcomeHandler reads only obj.
 */
package com.gardatro.sdk.widget.dialog;

import android.os.Bundle;
import android.os.Message;

import com.gardatro.sdk.ResultCallback;
import com.gardatro.sdk.model.SdkResult;

final class WelcomeCallback extends ResultCallback {
    final WelcomeDialog owner;

    WelcomeCallback(WelcomeDialog welcomeDialog) {
        owner = welcomeDialog;
    }

    @Override
    public final void onResult(SdkResult resultModel, Bundle extras) {
        Message message = Message.obtain();
        message.obj = resultModel;
        owner.handler.sendMessage(message);
    }
}
