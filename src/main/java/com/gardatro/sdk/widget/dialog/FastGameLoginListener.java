/*
 * Starts the device login behind a loading dialog stored on FastGameDialog, which FastGameHandler
 * later dismisses; the result returns through UserNameSaveCallback, built from this listener.
 */
package com.gardatro.sdk.widget.dialog;

import android.view.View;

import com.gardatro.sdk.account.UserApiClient;

final class FastGameLoginListener implements View.OnClickListener {

	final FastGameDialog dialog;

	FastGameLoginListener(FastGameDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		this.dialog.loadingDialog = new LoadingDialog(this.dialog.context, "正在登录");
		this.dialog.loadingDialog.show();
		UserApiClient.getInstance().requestDeviceLogin(null, new UserNameSaveCallback(this));
	}
}
