/*
 * Click handler for the list-login dialog's fast-game link: it closes that dialog, then opens the
 * random-account register dialog with the same context.
 */
package com.gardatro.sdk.widget.dialog;

import android.view.View;

import com.gardatro.sdk.account.DialogManager;

final class FastGameClickListener implements View.OnClickListener {

  final AccountListLoginDialog dialog;

  FastGameClickListener(AccountListLoginDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v) {
    DialogManager.getInstance().dismissDialog(dialog);
    DialogManager.getInstance().showRandomRegisterDialog(dialog.context);
  }
}
