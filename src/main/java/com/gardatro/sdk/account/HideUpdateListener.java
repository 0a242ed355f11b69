/*
 * On each animation frame, sizes FloatMenu's logo to the animated fraction of the target size and
 * uses that same fraction as its alpha.
 */
package com.gardatro.sdk.account;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

final class HideUpdateListener
        implements ValueAnimator.AnimatorUpdateListener {
    final FloatMenu host;
    final int targetWidth;
    final int targetHeight;

    HideUpdateListener(FloatMenu menu, int width, int height) {
        host = menu;
        targetWidth = width;
        targetHeight = height;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        // Values must be Float. At 0.25 with a 100x60 target the logo becomes 25x15 at alpha 0.25;
        // at 0 it has no size and is fully transparent.
        float factor = (Float) animator.getAnimatedValue();
        ViewGroup.LayoutParams layoutParams = host.logoView.getLayoutParams();
        layoutParams.width = (int) (factor * targetWidth);
        layoutParams.height = (int) (factor * targetHeight);
        host.logoView.setLayoutParams(layoutParams);
        host.logoView.setAlpha(factor);
    }
}
