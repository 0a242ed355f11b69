/*
 * Timer task that, when fired, sends message 0 to the menu's main-looper handler so the shrink
 * animation runs on the main thread.
 */
package com.gardatro.sdk.account;

import java.util.TimerTask;

/**
 * @hide 悬浮框隐藏
 */
final class HideTask extends TimerTask {
    final FloatMenu menu;

    HideTask(FloatMenu menu) {
        this.menu = menu;
    }

    @Override
    public final void run() {
        menu.handler.sendEmptyMessage(0);
    }
}
