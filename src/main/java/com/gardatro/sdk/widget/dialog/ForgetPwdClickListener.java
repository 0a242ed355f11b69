/*
 * Closes the list-login dialog and opens the forgot-password dialog through DialogManager, using
 * the closed dialog's context.
 */
package com.gardatro.sdk.widget.dialog;

import android.view.View;

import com.gardatro.sdk.account.DialogManager;

final class ForgetPwdClickListener implements View.OnClickListener {

  final AccountListLoginDialog dialog;

  ForgetPwdClickListener(AccountListLoginDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v) {
    DialogManager.getInstance().dismissDialog(dialog);
    DialogManager.getInstance().showForgetPwdDialog(dialog.context);
  }
}
