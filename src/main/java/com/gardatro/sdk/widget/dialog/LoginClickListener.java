/*
 * Submit handler for the list-login dialog. It reads both fields, and shows a toast and stops if
 * the name is empty or the password fails CommonUtils.isLengthValid. Otherwise it shows a loading
 * dialog and starts a password login, whose callback saves the account and reports to the dialog's
 * handler.
 */
package com.gardatro.sdk.widget.dialog;

import android.text.TextUtils;
import android.view.View;

import com.gardatro.sdk.SdkState;
import com.gardatro.sdk.account.UserApiClient;
import com.gardatro.sdk.util.CommonUtils;
import com.gardatro.sdk.widget.ToastUtil;

final class LoginClickListener implements View.OnClickListener {
  final AccountListLoginDialog dialog;

  LoginClickListener(AccountListLoginDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v) {
    final String userName = dialog.accountInput.getText().toString();
    final String password = dialog.passwordInput.getText().toString();
    if (TextUtils.isEmpty(userName)) {
      // The toast shows the session's username pattern text, or a fixed prompt when that text is
      // empty; the password check below follows the same rule.
      ToastUtil.showToast(TextUtils.isEmpty(SdkState.sessionManager.getUserLimit().getUsernamePattern()) ? "请输入用户名/邮箱" : SdkState.sessionManager.getUserLimit().getUsernamePattern());
      return;
    }
    if (!CommonUtils.isLengthValid(password)) {
      ToastUtil.showToast(TextUtils.isEmpty(SdkState.sessionManager.getUserLimit().getPasswordPattern()) ? "密码长度6到20位" : SdkState.sessionManager.getUserLimit().getPasswordPattern());
      return;
    }
    dialog.loadingDialog = new LoadingDialog(dialog.context, "正在登录");
    dialog.loadingDialog.show();
    UserApiClient.getInstance().requestLoginByPassword(userName, password, new LoginResultCallback(this,userName,password));
  }
}
