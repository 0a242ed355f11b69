package com.gardatro.sdk.widget.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.gardatro.sdk.util.SpUtils;

final class AccountItemClickListener implements AdapterView.OnItemClickListener {

  final AccountListLoginDialog dialog;

  AccountItemClickListener(AccountListLoginDialog duplicated) {
    this.dialog = duplicated;
  }

  @Override
  public final void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
    String account = String.valueOf(dialog.accountAdapter.getItem(arg2));
    dialog.accountInput.setText(account);
    dialog.passwordInput.setText(SpUtils.getString(account, ""));
    dialog.accountInput.setSelection(account.length());
    if (dialog.accountPopup != null && dialog.accountPopup.isShowing()) {
      dialog.accountPopup.dismiss();
    }
  }
}
