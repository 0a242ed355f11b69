/*
 * Handles the overlay permission dialog's cancel button. It closes the dialog through
 * DialogManager and never runs the dialog's callback.
 */
package com.gardatro.sdk.widget.dialog;

import android.view.View;

import com.gardatro.sdk.account.DialogManager;

final class OverlayPermissionCancelListener implements View.OnClickListener {

    final OverlayPermissionDialog dialog;

    OverlayPermissionCancelListener(OverlayPermissionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        DialogManager.getInstance().dismissDialog(dialog);
    }
}
