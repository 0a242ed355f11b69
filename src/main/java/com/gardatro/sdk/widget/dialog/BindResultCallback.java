/*
 * Forwards the result of a bind, unbind or code-check request to the dialog's main-looper handler
 * as message 2; the bundle is ignored and BindPhoneHandler does the UI work.
 */
package com.gardatro.sdk.widget.dialog;

import android.os.Bundle;
import android.os.Message;

import com.gardatro.sdk.ResultCallback;
import com.gardatro.sdk.model.SdkResult;

final class BindResultCallback extends ResultCallback {

	final BindPhoneDialog dialog;

	BindResultCallback(BindPhoneDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onResult(SdkResult sdkResult, Bundle bundle) {
		Message message = Message.obtain();
		message.what = 2;
		message.obj = sdkResult;
		this.dialog.handler.sendMessage(message);
	}
}
