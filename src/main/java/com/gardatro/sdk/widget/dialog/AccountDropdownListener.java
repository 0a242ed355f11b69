/*
 * Toggles the saved-account dropdown of an AccountListLoginDialog. A click hides the popup if it
 * is showing; otherwise it filters the adapter by the trimmed text in the account field and shows
 * the list below the root layout.
 */
package com.gardatro.sdk.widget.dialog;

import android.view.View;

final class AccountDropdownListener implements View.OnClickListener {

    final AccountListLoginDialog owner;

    AccountDropdownListener(AccountListLoginDialog accountListLoginDialog) {
        owner = accountListLoginDialog;
    }

    @Override
    public final void onClick(View v) {
        if (owner.accountPopup == null) {
            return;
        }
        if (owner.accountPopup.isShowing()) {
            owner.accountPopup.dismiss();
            return;
        }
        if (owner.accountAdapter == null) {
            return;
        }
        owner.accountAdapter.filter(owner.accountInput.getText().toString().trim());
        // No popup opens when the filter leaves zero entries.
        if (owner.accountAdapter.getCount() > 0) {
            owner.accountPopup.showAsDropDown(owner.rootLayout);
        }
    }
}
