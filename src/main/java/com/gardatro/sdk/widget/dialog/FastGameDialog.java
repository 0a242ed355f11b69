/*
 * Offers device-based quick login. The button starts the request through FastGameLoginListener,
 * its result reaches FastGameHandler on the main looper, and back switches to the one-tap register
 * dialog. loadingDialog is shared with those helpers.
 */
package com.gardatro.sdk.widget.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.gardatro.sdk.R;
import com.gardatro.sdk.SdkState;

public final class FastGameDialog extends BaseDialog {

	Handler handler;
	LoadingDialog loadingDialog;

	public FastGameDialog(Context context) {
		super(context, R.layout.ly_dialog_common);
		this.handler = new FastGameHandler(this, Looper.getMainLooper());
	}

	@Override
	protected final void initViews() {
		// The extra contact line is appended only when the logo is not hidden.
		if (!SdkState.hideLogo) {
			((TextView) findViewById(R.id.tv_msg)).append("如有问题请在公众号demostudio留言。");
		}
		findViewById(R.id.iv_back).setOnClickListener(new FastGameBackListener(this));
		findViewById(R.id.btn_fast_game).setOnClickListener(new FastGameLoginListener(this));
	}
}
