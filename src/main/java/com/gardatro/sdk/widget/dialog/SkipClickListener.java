/*
 * Closes the bind prompt without opening any other dialog, so the user skips binding a phone.
 */
package com.gardatro.sdk.widget.dialog;

import android.view.View;

import com.gardatro.sdk.account.DialogManager;

final class SkipClickListener implements View.OnClickListener {

	final BindPromptDialog dialog;

	SkipClickListener(BindPromptDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		DialogManager.getInstance().dismissDialog(this.dialog);
	}
}
