/*
 * Handles the change-password result on the main thread and first dismisses the progress dialog if
 * it is showing. On success it toasts, closes the dialog and calls clean() on the SDK instance. On
 * failure it toasts the server message and leaves the dialog open for another try.
 */
package com.gardatro.sdk.widget.dialog;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.gardatro.sdk.GardaTroSdk;
import com.gardatro.sdk.account.DialogManager;
import com.gardatro.sdk.model.SdkResult;
import com.gardatro.sdk.widget.ToastUtil;

final class UpdatePwdHandler extends Handler {
    final UpdatePwdDialog owner;

    UpdatePwdHandler(UpdatePwdDialog updatePwdDialog, Looper looper) {
        super(looper);
        owner = updatePwdDialog;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (owner.progressDialog != null && owner.progressDialog.isShowing()) {
            owner.progressDialog.dismiss();
        }
        SdkResult model = (SdkResult) msg.obj;
        if (model.isOK()) {
            ToastUtil.showToast("\u5bc6\u7801\u8bbe\u7f6e\u6210\u529f");
            DialogManager.getInstance().dismissDialog(this.owner);
            GardaTroSdk.getInstance().clean();
            return;
        }
        ToastUtil.showToast(model.getMsg());
    }
}
