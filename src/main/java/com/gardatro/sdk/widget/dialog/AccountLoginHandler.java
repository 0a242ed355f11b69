/*
 * Main-thread handler for AccountListLoginDialog. It expects msg.obj to be an SdkResult, as
 * LoginResultCallback sends. It first closes any loading dialog that is showing, then either
 * dismisses the login dialog and reports success through DialogManager, or toasts the result's
 * message.
 */
package com.gardatro.sdk.widget.dialog;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.gardatro.sdk.account.DialogManager;
import com.gardatro.sdk.model.SdkResult;
import com.gardatro.sdk.widget.ToastUtil;

final class AccountLoginHandler extends Handler {

  final AccountListLoginDialog dialog;

  AccountLoginHandler(AccountListLoginDialog dialog, Looper mainLooper) {
    super(mainLooper);
    this.dialog = dialog;
  }

  @Override
  public final void handleMessage(Message msg) {
    if (dialog.loadingDialog != null && dialog.loadingDialog.isShowing()) {
      dialog.loadingDialog.dismiss();
    }
    SdkResult result = (SdkResult) msg.obj;
    if (result.isOK()) {
      DialogManager.getInstance().dismissDialog(dialog);
      DialogManager.getInstance().onLoginSuccess(dialog.context);
    } else {
      ToastUtil.showToast(result.getMsg());
    }
  }
}
