package com.gardatro.sdk.widget.dialog;

import android.view.View;

import com.gardatro.sdk.account.DialogManager;

final class BindPromptCancelListener implements View.OnClickListener {

    final BindPromptDialog dialog;

    BindPromptCancelListener(BindPromptDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View arg0) {
        DialogManager.getInstance().dismissDialog(dialog);
    }
}
