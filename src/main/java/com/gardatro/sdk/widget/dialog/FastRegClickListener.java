/*
 * Click handler for the list-login dialog's fast-register link: it closes that dialog, then opens
 * the register dialog through DialogManager using that dialog's context.
 */
package com.gardatro.sdk.widget.dialog;

import android.view.View;

import com.gardatro.sdk.account.DialogManager;

final class FastRegClickListener implements View.OnClickListener {

  final AccountListLoginDialog dialog;

  FastRegClickListener(AccountListLoginDialog accountListLoginDialog) {
    this.dialog = accountListLoginDialog;
  }

  @Override
  public final void onClick(View v) {
    DialogManager.getInstance().dismissDialog(dialog);
    DialogManager.getInstance().showRegisterDialog(dialog.context);
  }
}
