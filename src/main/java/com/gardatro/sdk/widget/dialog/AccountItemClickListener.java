/*
 * Fills the list-login dialog's fields when a saved account is tapped in the dropdown, then closes
 * the popup.
 */
package com.gardatro.sdk.widget.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.gardatro.sdk.util.SpUtils;

final class AccountItemClickListener implements AdapterView.OnItemClickListener {

  final AccountListLoginDialog dialog;

  AccountItemClickListener(AccountListLoginDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    String account = String.valueOf(dialog.accountAdapter.getItem(position));
    dialog.accountInput.setText(account);
    // The password is read from SpUtils under the account name itself as the key, and is an empty
    // string if none was stored.
    dialog.passwordInput.setText(SpUtils.getString(account, ""));
    dialog.accountInput.setSelection(account.length());
    // The popup is null when there are no saved accounts, so it is checked before being dismissed.
    if (dialog.accountPopup != null && dialog.accountPopup.isShowing()) {
      dialog.accountPopup.dismiss();
    }
  }
}
