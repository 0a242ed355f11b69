/*
 * Handles the device-login result on the main thread after closing the loading dialog.
 */
package com.gardatro.sdk.widget.dialog;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.gardatro.sdk.account.DialogManager;
import com.gardatro.sdk.model.SdkResult;
import com.gardatro.sdk.widget.ToastUtil;

final class FastGameHandler extends Handler {

	final FastGameDialog dialog;

	FastGameHandler(FastGameDialog dialog, Looper looper) {
		super(looper);
		this.dialog = dialog;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (this.dialog.loadingDialog != null && this.dialog.loadingDialog.isShowing()) {
			this.dialog.loadingDialog.dismiss();
		}
		SdkResult sdkResult = (SdkResult) msg.obj;
		// On success the dialog closes and DialogManager continues the login flow; on failure the
		// message is shown and the dialog stays open for another try.
		if (sdkResult.isOK()) {
			DialogManager.getInstance().dismissDialog(this.dialog);
			DialogManager.getInstance().onLoginSuccess(this.dialog.context);
			return;
		}
		ToastUtil.showToast(sdkResult.getMsg());
	}
}
