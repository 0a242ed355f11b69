/*
 * Closes the real-name dialog through DialogManager when the back icon is tapped, without sending
 * any request.
 */
package com.gardatro.sdk.widget.dialog;

import android.view.View;

import com.gardatro.sdk.account.DialogManager;

final class RealNameBackListener implements View.OnClickListener {
    final RealNameAuthDialog owner;

    RealNameBackListener(RealNameAuthDialog realNameAuthDialog) {
        owner = realNameAuthDialog;
    }

    @Override
    public final void onClick(View v) {
        DialogManager.getInstance().dismissDialog(owner);
    }
}
