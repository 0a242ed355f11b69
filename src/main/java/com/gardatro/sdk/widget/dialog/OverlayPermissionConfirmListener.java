/*
 * Handles the confirm button of the overlay permission dialog. It runs the dialog's callback
 * first, if one is set, and then closes the dialog through DialogManager.
 */
package com.gardatro.sdk.widget.dialog;

import android.view.View;

import com.gardatro.sdk.account.DialogManager;

final class OverlayPermissionConfirmListener implements View.OnClickListener {

  final OverlayPermissionDialog dialog;

  OverlayPermissionConfirmListener(OverlayPermissionDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v) {
    if (dialog.callback != null) {
      dialog.callback.onConfirm();
    }
    DialogManager.getInstance().dismissDialog(dialog);
  }

}
