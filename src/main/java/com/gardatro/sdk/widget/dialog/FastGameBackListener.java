package com.gardatro.sdk.widget.dialog;

import android.view.View;

import com.gardatro.sdk.account.DialogManager;

final class FastGameBackListener implements View.OnClickListener {

	final FastGameDialog dialog;

	FastGameBackListener(FastGameDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		// Back opens the one-tap register dialog instead of just closing.
		DialogManager.getInstance().dismissDialog(this.dialog);
		DialogManager.getInstance().showRandomRegisterDialog(this.dialog.context);
	}
}
