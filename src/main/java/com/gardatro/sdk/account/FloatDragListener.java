/*
 * Moves a floating logo window with the finger and settles it when the finger lifts, keeping all
 * position state in the shared FloatMenu fields. On press it cancels the pending auto-hide and
 * records the raw touch point and the window's current layout x and y. On move it offsets the
 * layout by the finger's travel. On release it reschedules hiding, then either expands a hidden
 * logo or, after a drag, snaps x to 0 and clamps y. Move and up both read the start values that
 * down stores, so down must come first.
 */
package com.gardatro.sdk.account;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.gardatro.sdk.view.activity.GardaTroBaseActivity;

final class FloatDragListener implements View.OnTouchListener {
    /**
     * The menu whose layout params, touch-start fields and window manager this listener reads and
     * writes.
     */
    final FloatMenu window;

    FloatDragListener(FloatMenu menu) {
        window = menu;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // While GardaTroBaseActivity.isActive, every touch is consumed so the logo neither moves nor
        // clicks.
        if (GardaTroBaseActivity.isActive) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                window.cancelHide();
                window.touchStartX = event.getRawX();
                window.touchStartY = event.getRawY();
                window.viewStartX = window.layoutParams.x;
                window.viewStartY = window.layoutParams.y;
                // Returning false on press leaves the gesture to the view's own handling, so a
                // later tap can still become a click.
                return false;
            case MotionEvent.ACTION_UP:
                window.scheduleHide();
                if (window.hidden) {
                    window.playExpandAnimation();
                } else if (event.getRawX() - window.touchStartX != 0.0f || event.getRawY() - window.touchStartY != 0.0f) {
                    window.scheduleHide();
                    window.layoutParams.x = 0;
                    Rect rect = new Rect();
                    window.logoView.getWindowVisibleDisplayFrame(rect);
                    // This value is the lowest allowed y: the menu's screen height minus the logo
                    // height minus the top of the visible frame. For example, 1920 - 120 - 60 =
                    // 1740, so a release at raw y 1800 pins the logo at 1740.
                    int screenHeight = window.screenHeight - window.logoView.getHeight() - rect.top;
                    if (event.getRawY() >= screenHeight) {
                        window.layoutParams.y = screenHeight;
                    } else if (event.getRawY() <= rect.top) {
                        window.layoutParams.y = 0;
                    }
                    // Records the settled y in floatY after clamping; a release between the bounds
                    // keeps the dragged y.
                    window.floatY = window.layoutParams.y;
                    window.windowManager.updateViewLayout(window.view, window.layoutParams);
                } else {
                    // A release with no movement returns false so the tap reaches the view's click
                    // handling instead of being consumed.
                    return false;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!window.hidden) {
                    // Offsets are truncated to int; for example, a finger moving from 300.7 to
                    // 350.2 gives 49, which is added to the start x.
                    int rawX = (int) (event.getRawX() - window.touchStartX);
                    int rawY = (int) (event.getRawY() - window.touchStartY);
                    window.layoutParams.x = (int) (rawX + window.viewStartX);
                    window.layoutParams.y = (int) (rawY + window.viewStartY);
                    window.windowManager.updateViewLayout(window.view, window.layoutParams);
                }
            // ACTION_MOVE falls through to here, so drags also return false.
            default:
                return false;
        }
    }
}
