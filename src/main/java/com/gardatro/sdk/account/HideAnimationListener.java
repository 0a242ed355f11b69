/*
 * Ends the float menu's hide animation: the logo drops to half opacity and is re-enabled for taps,
 * and the menu is marked hidden.
 */
package com.gardatro.sdk.account;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class HideAnimationListener
        extends AnimatorListenerAdapter {
    final FloatMenu host;

    HideAnimationListener(FloatMenu menu) {
        host = menu;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        host.logoView.setAlpha(0.5f);
        host.logoView.setEnabled(true);
        host.hidden = true;
    }
}
