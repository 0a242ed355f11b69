/*
 * Runs on the main looper and turns results posted by SendCodeCallback (what 1) and
 * BindResultCallback (what 2) into UI changes on BindPhoneDialog. Every message first closes the
 * current loading dialog. A failed result only shows its message and leaves the dialog as it is.
 */
package com.gardatro.sdk.widget.dialog;

import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.gardatro.sdk.R;
import com.gardatro.sdk.SdkState;
import com.gardatro.sdk.account.DialogManager;
import com.gardatro.sdk.model.SdkResult;
import com.gardatro.sdk.widget.ToastUtil;

final class BindPhoneHandler extends Handler {

	final BindPhoneDialog dialog;

	BindPhoneHandler(BindPhoneDialog dialog, Looper looper) {
		super(looper);
		this.dialog = dialog;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (this.dialog.loadingDialog != null && this.dialog.loadingDialog.isShowing()) {
			this.dialog.loadingDialog.dismiss();
		}
		SdkResult obj = (SdkResult) msg.obj;
		if (obj.isOK()) {
			// Code sent: hide and disable the send view, then run a linear 60-to-0 countdown over
			// 60 seconds after a 200 ms delay. CountdownAnimatorListener restores the send view
			// when the countdown ends.
			if (1 == msg.what) {
				ToastUtil.showToastRes(R.string.ly_send_verification_code_suc);
				this.dialog.sendCodeView.setEnabled(false);
				this.dialog.sendCodeView.setVisibility(View.INVISIBLE);
				this.dialog.countdownView.setVisibility(View.VISIBLE);
				this.dialog.countdownView.setText("60");
				// Zero differs from every counted value, so the first update, 60, is written even
				// though the text already shows 60.
				this.dialog.lastCount = 0;
				this.dialog.countdownAnimator = ValueAnimator.ofInt(60, 0);
				this.dialog.countdownAnimator.setInterpolator(new IdentityInterpolator(this.dialog));
				this.dialog.countdownAnimator.addUpdateListener(new CountdownUpdateListener(this.dialog));
				this.dialog.countdownAnimator.addListener(new CountdownAnimatorListener(this.dialog));
				this.dialog.countdownAnimator.setStartDelay(200);
				this.dialog.countdownAnimator.setDuration(60000);
				this.dialog.countdownAnimator.start();
				this.dialog.codeInput.requestFocus();
			} else if (2 == msg.what) {
				// Stops the countdown before the dialog closes; ValueAnimator.cancel also calls
				// onAnimationEnd, which shows the send view again.
				if (this.dialog.countdownAnimator != null && this.dialog.countdownAnimator.isRunning()) {
					this.dialog.countdownAnimator.cancel();
				}
				// Bind and forget password hand the phone and verified code on to the dialog that
				// finishes the step; finish and unbind update the stored mobile here.
				if (this.dialog.dialogType == BindType.TYPE_FORGET_PWD) {
					DialogManager.getInstance().showSetNewPasswordDialog(this.dialog.context,
							this.dialog.phone, this.dialog.code);
				} else if (this.dialog.dialogType == BindType.TYPE_BIND) {
					DialogManager.getInstance().showBindAccountDialog(this.dialog.context,
							this.dialog.phone, this.dialog.code);
				} else if (this.dialog.dialogType == BindType.TYPE_FINISH) {
					SdkState.sessionManager.setMobile(this.dialog.phone);
					ToastUtil.showToastRes(R.string.ly_user_center_bind_phone_success);
				} else if (this.dialog.dialogType == BindType.TYPE_UNBIND) {
					SdkState.sessionManager.setMobile("");
					SdkState.sessionManager.clearFlag();
					ToastUtil.showToastRes(R.string.ly_user_center_unbind_phone_success);
				}
				// Runs on every successful submit, whatever the type.
				DialogManager.getInstance().dismissDialog(this.dialog);
			}
		} else {
			ToastUtil.showToast(obj.getMsg());
		}
	}
}
