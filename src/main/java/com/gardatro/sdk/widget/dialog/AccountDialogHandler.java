/*
 * Runs on the Looper passed in and turns the results of AccountLoginDialog's requests into UI
 * actions. Each message carries an SdkResult in obj and an action code in what: 1 comes from
 * login, 2 from register and 4 from bind, and 3 and 5 are also handled. Any showing loading dialog
 * is dismissed first, and a failed result only shows its message, whatever the code.
 */
package com.gardatro.sdk.widget.dialog;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.gardatro.sdk.GardaTroSdk;
import com.gardatro.sdk.R;
import com.gardatro.sdk.account.DialogManager;
import com.gardatro.sdk.model.SdkResult;
import com.gardatro.sdk.task.ScreenshotTask;
import com.gardatro.sdk.widget.ToastUtil;

final class AccountDialogHandler extends Handler {

    final AccountLoginDialog owner;

    AccountDialogHandler(AccountLoginDialog accountLoginDialog, Looper looper) {
        super(looper);
        owner = accountLoginDialog;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (owner.loadingDialog != null && owner.loadingDialog.isShowing()) {
            owner.loadingDialog.dismiss();
        }
        SdkResult resultModel = (SdkResult) msg.obj;
        // On success the code picks the follow-up. Codes 1 and 3 close the dialog and report login
        // success, and 2 starts a screenshot task. Code 4 starts one with a false flag, toasts and
        // cleans the SDK instance, and 5 closes, toasts and cleans. Other codes do nothing.
        if (resultModel.isOK()) {
            int what = msg.what;
            if (what == 1) {
                DialogManager.getInstance().dismissDialog(owner);
                DialogManager.getInstance().onLoginSuccess(owner.context);
                return;
            } else if (what == 2) {
                new ScreenshotTask(owner.context, owner).execute(new Void[0]);
                return;
            } else if (what == 3) {
                DialogManager.getInstance().dismissDialog(owner);
                DialogManager.getInstance().onLoginSuccess(owner.context);
                return;
            } else if (what == 4) {
                new ScreenshotTask(owner.context, owner, false).execute(new Void[0]);
                ToastUtil.showToastRes(R.string.ly_user_center_bind_phone_success);
                GardaTroSdk.getInstance().clean();
                return;
            } else if (what == 5) {
                DialogManager.getInstance().dismissDialog(owner);
                ToastUtil.showToastRes(R.string.ly_settings_succ);
                GardaTroSdk.getInstance().clean();
                return;
            } else {
                return;
            }
        }
        ToastUtil.showToast(resultModel.getMsg());
    }
}
