package com.gardatro.sdk.widget.dialog;

import android.view.View;

import com.gardatro.sdk.account.DialogManager;

final class ImBindClickListener implements View.OnClickListener {
	final BindPromptDialog dialog;

	ImBindClickListener(BindPromptDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		// Closes the prompt before opening the next dialog. Only Ly accounts get the guest
		// bind-phone dialog; all others get the one that finishes the binding.
		DialogManager.getInstance().dismissDialog(this.dialog);
		if (this.dialog.user.isLyAccount()) {
			DialogManager.getInstance().showBindPhoneDialog(this.dialog.context);
		} else {
			DialogManager.getInstance().showBindPhoneFinishDialog(this.dialog.context);
		}
	}
}
