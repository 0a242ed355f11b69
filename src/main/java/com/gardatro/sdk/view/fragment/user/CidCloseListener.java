/*
 * Closing the cid picker without choosing falls back to the SDK's normal auto-login on the host
 * context, then finishes the hosting activity.
 */
package com.gardatro.sdk.view.fragment.user;

import android.view.View;

import com.gardatro.sdk.GardaTroSdk;
import com.gardatro.sdk.account.DialogManager;

final class CidCloseListener implements View.OnClickListener {

	final GardaTroCidBindAccountFragment fragment;

	CidCloseListener(GardaTroCidBindAccountFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		DialogManager.getInstance().autoLogin(GardaTroSdk.getInstance()
				.getHostContext());
		fragment.getActivity().finish();
	}
}
