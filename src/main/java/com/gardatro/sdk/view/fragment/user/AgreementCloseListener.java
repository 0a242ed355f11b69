/*
 * Close-button handler for the user agreement screen: a click sends a back press to the fragment's
 * hosting activity.
 */
package com.gardatro.sdk.view.fragment.user;

import android.view.View;

final class AgreementCloseListener implements View.OnClickListener {

	final GardaTroUserAgreementFragment fragment;

	AgreementCloseListener(GardaTroUserAgreementFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		fragment.getActivity().onBackPressed();
	}
}
