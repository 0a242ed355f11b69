/*
 * Finishes showLoginDialog after the limit fetch. On the main looper it closes the loading dialog
 * if it is still open, then shows the list login dialog and adds it to the manager's tracked
 * dialogs.
 */
package com.gardatro.sdk.account;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.gardatro.sdk.widget.dialog.AccountListLoginDialog;
import com.gardatro.sdk.widget.dialog.LoadingDialog;

final class LoadingHandler extends Handler {
    final DialogManager manager;
    final LoadingDialog progressDialog;
    final Context context;

    LoadingHandler(DialogManager dialogManager, Looper looper, LoadingDialog loadingDialog, Context context) {
        super(looper);
        this.manager = dialogManager;
        this.progressDialog = loadingDialog;
        this.context = context;
    }

    @Override
    public final void handleMessage(Message message) {
        // Any message triggers this step; the check skips dismissing a dialog that is already
        // closed.
        if (progressDialog.isShowing())
            progressDialog.dismiss();
        AccountListLoginDialog accountListLoginDialog = new AccountListLoginDialog(context, manager.listener);
        manager.dialogs.add(accountListLoginDialog);
        accountListLoginDialog.show();
    }
}
