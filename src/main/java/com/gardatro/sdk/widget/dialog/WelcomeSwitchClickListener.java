/*
 * Cancels the countdown when the switch-account button is tapped; the animator's listener then
 * opens the login dialog instead of logging in automatically.
 */
package com.gardatro.sdk.widget.dialog;

import android.view.View;

final class WelcomeSwitchClickListener implements View.OnClickListener {

    final WelcomeDialog owner;

    WelcomeSwitchClickListener(WelcomeDialog welcomeDialog) {
        owner = welcomeDialog;
    }

    @Override
    public final void onClick(View v) {
        owner.countdownAnimator.cancel();
    }
}
