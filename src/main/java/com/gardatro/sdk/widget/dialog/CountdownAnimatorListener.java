/*
 * Puts the send-code view back once the resend countdown stops, so another code can be requested.
 */
package com.gardatro.sdk.widget.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class CountdownAnimatorListener extends AnimatorListenerAdapter {
    final BindPhoneDialog dialog;

    CountdownAnimatorListener(BindPhoneDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // onAnimationEnd fires both when the countdown finishes and after it is cancelled, so the
        // send view is restored in both cases.
        this.dialog.countdownView.setVisibility(View.GONE);
        this.dialog.sendCodeView.setVisibility(View.VISIBLE);
        this.dialog.sendCodeView.setEnabled(true);
    }
}
