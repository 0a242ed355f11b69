/*
 * Handles the server result of binding a new username and password to the account shown in an
 * AccountLoginDialog. On success it removes the old cid entry and the stored account, logs out the
 * current session, and then records the new name and credentials. In every case it forwards the
 * result to the dialog's handler as message 4, and AccountDialogHandler turns that into UI
 * feedback on the main thread.
 */
package com.gardatro.sdk.widget.dialog;

import android.os.Bundle;
import android.os.Message;

import com.gardatro.sdk.ResultCallback;
import com.gardatro.sdk.SdkState;
import com.gardatro.sdk.model.SdkResult;
import com.gardatro.sdk.util.CommonUtils;
import com.gardatro.sdk.util.SpUtils;
import com.gardatro.sdk.view.activity.GardaTroMainActivity;

final class AccountBindCallback extends ResultCallback {
    final AccountLoginDialog owner;
    final String username;
    final String password;

    AccountBindCallback(AccountLoginDialog accountLoginDialog, String newUsername, String newPassword) {
        owner = accountLoginDialog;
        username = newUsername;
        password = newPassword;
    }

    @Override
    public final void onResult(SdkResult resultModel, Bundle bundle) {
        if (resultModel.isOK()) {
            // Clears the static cidAccount only when removing it from the cid file reports
            // success, so a failed removal leaves the value in place.
            if (CommonUtils.removeFromCidFile(owner.context, GardaTroMainActivity.cidAccount)) {
                GardaTroMainActivity.cidAccount = "";
            }
            CommonUtils.removeAccount(owner.bindAccount);
            // The new username is written and set on the session only after the old session is
            // logged out.
            SdkState.sessionManager.logout();
            SpUtils.putString("uname", username);
            CommonUtils.saveAccount(username, password);
            SdkState.sessionManager.setUserName(username);
        }
        // Sent even on failure so the handler can still dismiss the loading dialog and show the
        // error.
        Message message = Message.obtain();
        message.what = 4;
        message.obj = resultModel;
        owner.handler.sendMessage(message);
    }
}
