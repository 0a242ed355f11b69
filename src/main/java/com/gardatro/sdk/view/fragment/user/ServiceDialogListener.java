/*
 * Confirm button of the customer-service alert; it only dismisses the dialog and does not use the
 * fragment it holds.
 */
package com.gardatro.sdk.view.fragment.user;

import android.content.DialogInterface;

final class ServiceDialogListener implements DialogInterface.OnClickListener {

	final GardaTroUserCenterFragment fragment;

	ServiceDialogListener(GardaTroUserCenterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
