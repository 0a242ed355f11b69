/*
 * Starts a device login for the tapped cid: it shows a loading dialog stored on the fragment, then
 * sends the request with a callback that relays the reply.
 */
package com.gardatro.sdk.view.fragment.user;

import android.view.View;
import android.widget.AdapterView;

import com.gardatro.sdk.account.UserApiClient;
import com.gardatro.sdk.widget.dialog.LoadingDialog;

final class CidItemClickListener implements AdapterView.OnItemClickListener {

	final GardaTroCidBindAccountFragment fragment;

	CidItemClickListener(GardaTroCidBindAccountFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// String.valueOf turns a null item into the text "null" rather than throwing.
		final String cid = String.valueOf(fragment.cidAdapter.getItem(position));
		// The dialog is kept on the fragment so CidBindHandler can dismiss it when the reply
		// arrives.
		fragment.loadingDialog = new LoadingDialog(fragment.getActivity());
		fragment.loadingDialog.show();
		UserApiClient client = UserApiClient.getInstance();
		client.requestDeviceLogin(cid, new CidBindCallback
				(this, cid));
	}
}
