/*
 * Runs on the main looper to finish a cid login: it closes the loading dialog, then either reports
 * login success and closes the activity, or shows the server message in a toast.
 */
package com.gardatro.sdk.view.fragment.user;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.gardatro.sdk.GardaTroSdk;
import com.gardatro.sdk.account.DialogManager;
import com.gardatro.sdk.model.SdkResult;
import com.gardatro.sdk.widget.ToastUtil;

final class CidBindHandler extends Handler {

	final GardaTroCidBindAccountFragment fragment;

	CidBindHandler(GardaTroCidBindAccountFragment fragment, Looper mainLooper) {
		super(mainLooper);
		this.fragment = fragment;
	}

	@Override
	public final void handleMessage(Message msg) {
		// isShowing keeps a dialog that is already closed from being dismissed twice.
		if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing()) {
			fragment.loadingDialog.dismiss();
		}
		SdkResult result = (SdkResult) msg.obj;
		if (result.isOK()) {
			DialogManager.getInstance().onLoginSuccess(GardaTroSdk.getInstance()
					.getHostContext());
			fragment.getActivity().finish();
		} else {
			ToastUtil.showToast(result.getMsg());
		}
	}
}
