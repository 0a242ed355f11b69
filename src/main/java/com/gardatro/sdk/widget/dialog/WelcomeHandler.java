/*
 * Finishes the welcome auto-login on the main thread and first dismisses any showing progress
 * dialog. When the user-info result is OK it reports login success; otherwise it toasts the server
 * message and falls back to the normal login dialog.
 */
package com.gardatro.sdk.widget.dialog;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.gardatro.sdk.account.DialogManager;
import com.gardatro.sdk.model.SdkResult;
import com.gardatro.sdk.widget.ToastUtil;

final class WelcomeHandler extends Handler {

    final WelcomeDialog owner;

    WelcomeHandler(WelcomeDialog welcomeDialog, Looper looper) {
        super(looper);
        owner = welcomeDialog;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (owner.progressDialog != null && owner.progressDialog.isShowing()) {
            owner.progressDialog.dismiss();
        }
        SdkResult resultModel = (SdkResult) msg.obj;
        if (resultModel.isOK()) {
            DialogManager.getInstance().onLoginSuccess(owner.context);
            return;
        }
        ToastUtil.showToast(resultModel.getMsg());
        DialogManager.getInstance().showLoginDialog(owner.context);
    }
}
