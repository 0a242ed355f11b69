/*
 * Writes the countdown's current whole second to countdownView, only when it changes. For example,
 * 15 s into the 60 s run the fraction is 0.25 and the value is 45.
 */
package com.gardatro.sdk.widget.dialog;

import android.animation.ValueAnimator;

final class CountdownUpdateListener implements ValueAnimator.AnimatorUpdateListener {

	final BindPhoneDialog dialog;

	CountdownUpdateListener(BindPhoneDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator animation) {
		int value = (Integer) animation.getAnimatedValue();
		// Zero is never written, so the last number shown stays until the end listener hides the
		// view.
		if (value > 0) {
			if (this.dialog.lastCount != value) {
				this.dialog.countdownView.setText(String.valueOf(value));
				this.dialog.lastCount = value;
			}
		}
	}
}
