/*
 * Updates the switch-account button with the seconds left as the countdown animator runs,
 * formatting the plugin's string resource with the current value.
 */
package com.gardatro.sdk.widget.dialog;

import android.animation.ValueAnimator;

import com.qihoo360.replugin.RePlugin;

final class WelcomeCountdownListener implements ValueAnimator.AnimatorUpdateListener {

    final WelcomeDialog owner;
    final int textResId;

    WelcomeCountdownListener(WelcomeDialog welcomeDialog, int stringRes) {
        owner = welcomeDialog;
        textResId = stringRes;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        int animatedValue = (Integer) animation.getAnimatedValue();
        // Skips 0 and repeated values, so the text changes once per value and the last third of
        // the run keeps showing 1.
        if (animatedValue > 0 && owner.lastSecond != animatedValue) {
            owner.switchButton.setText(String.format(RePlugin.getPluginContext().getString(textResId), animatedValue));
            owner.lastSecond = animatedValue;
        }
    }
}
