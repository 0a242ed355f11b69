/*
 * Main-thread handler that shrinks the floating logo. Any message, whatever its what value,
 * disables the button and animates it from full size to half over 150 ms, using the size read once
 * before the animation starts.
 */
package com.gardatro.sdk.account;

import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * @hide 悬浮框处理类
 */
final class MenuHandler extends Handler {
    final FloatMenu menu;

    MenuHandler(FloatMenu menu, Looper looper) {
        super(looper);
        this.menu = menu;
    }

    @Override
    public final void handleMessage(final Message msg) {
        menu.logoView.setEnabled(false);
        int w = menu.logoView.getWidth();
        int h = menu.logoView.getHeight();
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1F, .5F);
        valueAnimator.addListener(new HideAnimationListener(menu));
        valueAnimator.addUpdateListener(new HideUpdateListener(menu, w, h));
        valueAnimator.setDuration(150);
        valueAnimator.start();
    }
}
