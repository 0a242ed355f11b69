/*
 * Returns the elapsed fraction unchanged, so the countdown runs linearly and each second of the
 * 60-second run takes equal time.
 */
package com.gardatro.sdk.widget.dialog;

import android.animation.TimeInterpolator;

final class IdentityInterpolator implements TimeInterpolator {
    final BindPhoneDialog dialog;

    IdentityInterpolator(BindPhoneDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final float getInterpolation(float input) {
        return input;
    }
}
