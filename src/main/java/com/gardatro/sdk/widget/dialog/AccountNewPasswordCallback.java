/*
 * Relays the result of a password change to AccountLoginDialog's handler as message 5. On success
 * it first stores the dialog's bindAccount as the last user name, and saves the account with the
 * new password through CommonUtils and also in SpUtils under the account name. All of these writes
 * finish before the message is posted.
 */
package com.gardatro.sdk.widget.dialog;

import android.os.Bundle;
import android.os.Message;

import com.gardatro.sdk.ResultCallback;
import com.gardatro.sdk.model.SdkResult;
import com.gardatro.sdk.util.CommonUtils;
import com.gardatro.sdk.util.SpUtils;

final class AccountNewPasswordCallback extends ResultCallback {

    final AccountLoginDialog owner;
    final String password;

    AccountNewPasswordCallback(AccountLoginDialog accountLoginDialog, String newPassword) {
        owner = accountLoginDialog;
        password = newPassword;
    }

    @Override
    public final void onResult(SdkResult resultModel, Bundle mData) {
        if (resultModel.isOK()) {
            // bindAccount is read when the result arrives, so a change to it while the request is
            // running saves the newer account.
            SpUtils.putString("uname", owner.bindAccount);
            CommonUtils.saveAccount(owner.bindAccount, password);
            SpUtils.putString(owner.bindAccount, password);
        }
        Message message = Message.obtain();
        message.what = 5;
        message.obj = resultModel;
        owner.handler.sendMessage(message);
    }
}
