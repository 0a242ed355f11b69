/*
 * Receives the registration result for an AccountLoginDialog. On success it stores the new
 * username under "uname" and saves the credentials. It then always posts the result as message 2,
 * for which the handler starts a screenshot task on success or shows the error.
 */
package com.gardatro.sdk.widget.dialog;

import android.os.Bundle;
import android.os.Message;

import com.gardatro.sdk.ResultCallback;
import com.gardatro.sdk.model.SdkResult;
import com.gardatro.sdk.util.CommonUtils;
import com.gardatro.sdk.util.SpUtils;

final class AccountRegisterCallback extends ResultCallback {
    final AccountLoginDialog owner;
    final String username;
    final String password;

    AccountRegisterCallback(AccountLoginDialog loginDialog, String newUsername, String newPassword) {
        owner = loginDialog;
        username = newUsername;
        password = newPassword;
    }

    @Override
    public final void onResult(SdkResult resultModel, Bundle bundle) {
        if (resultModel.isOK()) {
            SpUtils.putString("uname", username);
            CommonUtils.saveAccount(username, password);
        }
        // Posting even on failure lets the handler dismiss the loading dialog.
        Message message = Message.obtain();
        message.what = 2;
        message.obj = resultModel;
        owner.handler.sendMessage(message);
    }
}
