/*
 * Receives the device-login reply for a chosen cid, stores that cid in
 * GardaTroMainActivity.cidAccount, and passes the result to the bind fragment's main-thread
 * handler.
 */
package com.gardatro.sdk.view.fragment.user;

import android.os.Bundle;
import android.os.Message;

import com.gardatro.sdk.ResultCallback;
import com.gardatro.sdk.model.SdkResult;
import com.gardatro.sdk.view.activity.GardaTroMainActivity;

final class CidBindCallback extends ResultCallback {

	final CidItemClickListener parent;

	final String cid;

	CidBindCallback(CidItemClickListener parent, String cid) {
		this.parent = parent;
		this.cid = cid;
	}

	@Override
	public final void onResult(SdkResult result, Bundle extra) {
		GardaTroMainActivity.cidAccount = cid;
		Message message = Message.obtain();
		// CidBindHandler casts obj to SdkResult without checking, so obj must always carry the
		// result.
		message.what = 0;
		message.obj = result;
		parent.fragment.handler.sendMessage(message);
	}
}
