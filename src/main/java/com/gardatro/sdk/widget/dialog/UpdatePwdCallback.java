/*
 * Receives the change-password result. On success it writes the new password to preferences keyed
 * by the session's username. It then posts the result to the dialog's handler with what left at 0,
 * which UpdatePwdHandler does not read.
 */
package com.gardatro.sdk.widget.dialog;

import android.os.Bundle;
import android.os.Message;

import com.gardatro.sdk.ResultCallback;
import com.gardatro.sdk.SdkState;
import com.gardatro.sdk.model.SdkResult;
import com.gardatro.sdk.util.SpUtils;

final class UpdatePwdCallback extends ResultCallback {
    final UpdatePwdDialog owner;
    final String newPassword;

    UpdatePwdCallback(UpdatePwdDialog updatePwdDialog, String password) {
        owner = updatePwdDialog;
        newPassword = password;
    }

    @Override
    public final void onResult(SdkResult model, Bundle bundle) {
        if (model.isOK()) {
            String userName = SdkState.sessionManager.getUserName();
            SpUtils.putString(userName, newPassword);
        }
        Message message = Message.obtain();
        message.obj = model;
        owner.handler.sendMessage(message);
    }
}
