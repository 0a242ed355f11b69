/*
 * Applies the verification result on the main thread. It first dismisses any showing progress
 * dialog. For message 1 it then marks the session identified and closes the dialog on success, or
 * shows a toast on failure.
 */
package com.gardatro.sdk.widget.dialog;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.gardatro.sdk.SdkState;
import com.gardatro.sdk.account.DialogManager;
import com.gardatro.sdk.model.SdkResult;
import com.gardatro.sdk.widget.ToastUtil;

final class RealNameAuthHandler extends Handler {

    final RealNameAuthDialog owner;

    RealNameAuthHandler(RealNameAuthDialog realNameAuthDialog, Looper looper) {
        super(looper);
        owner = realNameAuthDialog;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (owner.progressDialog != null && owner.progressDialog.isShowing()) {
            owner.progressDialog.dismiss();
        }
        if (1 == msg.what) {
            SdkResult resultModel = (SdkResult)msg.obj;
            if (resultModel.isOK()) {
                SdkState.sessionManager.setIdentify("1");
                ToastUtil.showToast("\u63d0\u4ea4\u6210\u529f");
                DialogManager.getInstance().dismissDialog(owner);
                return;
            }
            // Falls back to a fixed message when the server message is null or empty.
            ToastUtil.showToast(TextUtils.isEmpty(resultModel.getMsg()) ? "\u63d0\u4ea4\u5931\u8d25" : resultModel.getMsg());
        }
    }
}
