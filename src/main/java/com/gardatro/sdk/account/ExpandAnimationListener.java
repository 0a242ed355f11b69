/*
 * Ends FloatMenu's expand animation by restoring the logo. The logo becomes fully opaque and
 * clickable again, and the menu's hidden flag is cleared. All three changes write FloatMenu's
 * package-private fields directly.
 */
package com.gardatro.sdk.account;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class ExpandAnimationListener
        extends AnimatorListenerAdapter {
    final FloatMenu host;

    ExpandAnimationListener(FloatMenu menu) {
        host = menu;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        host.logoView.setAlpha(1.0f);
        host.logoView.setEnabled(true);
        host.hidden = false;
    }
}
