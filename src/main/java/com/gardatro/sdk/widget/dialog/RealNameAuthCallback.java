/*
 * Forwards the real-name verification result to the RealNameAuthDialog's handler as message 1.
 * That is the only code RealNameAuthHandler acts on, and posting it keeps the result handling on
 * the main thread.
 */
package com.gardatro.sdk.widget.dialog;

import android.os.Bundle;
import android.os.Message;

import com.gardatro.sdk.ResultCallback;
import com.gardatro.sdk.model.SdkResult;

final class RealNameAuthCallback extends ResultCallback {
    final RealNameAuthDialog owner;

    RealNameAuthCallback(RealNameAuthDialog realNameAuthDialog) {
        owner = realNameAuthDialog;
    }

    @Override
    public final void onResult(SdkResult model, Bundle bundle) {
        Message message = Message.obtain();
        message.obj = model;
        message.what = 1;
        owner.handler.sendMessage(message);
    }
}
