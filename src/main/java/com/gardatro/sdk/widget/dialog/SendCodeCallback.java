/*
 * Forwards the result of a verification code request to the dialog's main-looper handler as
 * message 1, where a success starts the resend countdown; the bundle is ignored.
 */
package com.gardatro.sdk.widget.dialog;

import android.os.Bundle;
import android.os.Message;

import com.gardatro.sdk.ResultCallback;
import com.gardatro.sdk.model.SdkResult;

final class SendCodeCallback extends ResultCallback {

	final BindPhoneDialog dialog;

	SendCodeCallback(BindPhoneDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onResult(SdkResult sdkResult, Bundle bundle) {
		Message message = Message.obtain();
		message.what = 1;
		message.obj = sdkResult;
		this.dialog.handler.sendMessage(message);
	}
}
