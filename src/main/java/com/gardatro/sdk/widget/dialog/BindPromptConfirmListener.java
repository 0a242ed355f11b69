package com.gardatro.sdk.widget.dialog;

import android.view.View;

import com.gardatro.sdk.account.DialogManager;

final class BindPromptConfirmListener implements View.OnClickListener {

  final BindPromptDialog dialog;

  BindPromptConfirmListener(BindPromptDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View arg0) {
    if (dialog.callback != null) {
      dialog.callback.onConfirm();
    }
    DialogManager.getInstance().dismissDialog(dialog);
  }

}
