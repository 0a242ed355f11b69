/*
 * Relays a login result to AccountLoginDialog. On success it first saves the session's user name
 * under "uname". Then, success or not, it posts the result to the dialog's handler as message 3,
 * so the dialog handles it on the handler's thread.
 */
package com.gardatro.sdk.widget.dialog;

import android.os.Bundle;
import android.os.Message;

import com.gardatro.sdk.ResultCallback;
import com.gardatro.sdk.SdkState;
import com.gardatro.sdk.model.SdkResult;
import com.gardatro.sdk.util.SpUtils;

final class AccountGuestLoginCallback extends ResultCallback {
    final AccountLoginDialog owner;

    AccountGuestLoginCallback(AccountLoginDialog accountLoginDialog) {
        owner = accountLoginDialog;
    }

    @Override
    public final void onResult(SdkResult resultModel, Bundle bundle) {
        if (resultModel.isOK()) {
            SpUtils.putString("uname", SdkState.sessionManager.getUserName());
        }
        // Message.obtain reuses pooled messages; this one must not be touched after sendMessage.
        Message message = Message.obtain();
        message.what = 3;
        message.obj = resultModel;
        owner.handler.sendMessage(message);
    }
}
