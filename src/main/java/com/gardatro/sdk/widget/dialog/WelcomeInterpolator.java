/*
 * Linear timing for the countdown: it returns the elapsed fraction unchanged, so the counted value
 * falls evenly over the duration.
 */
package com.gardatro.sdk.widget.dialog;

import android.animation.TimeInterpolator;

final class WelcomeInterpolator implements TimeInterpolator {
    final WelcomeDialog owner;

    WelcomeInterpolator(WelcomeDialog welcomeDialog) {
        owner = welcomeDialog;
    }

    @Override
    public final float getInterpolation(float input) {
        return input;
    }
}
