/*
 * Robolectric tests of the floating logo and of the overlay permission it needs. After a login the
 * SDK asks the system to start GardaTroFloatService. The test builds the service itself, finds the
 * logo through the shadow window manager, then feeds touch events and advances the main looper to
 * run animations and timers. The window position is read from the logo root's
 * WindowManager.LayoutParams and saved as floatY in the SDK's shared preferences. The second test
 * follows the permission path through PermissionsActivity and the game activity's lifecycle
 * callbacks.
 */
package com.gardatro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.gardatro.sdk.service.GardaTroFloatService;
import com.gardatro.sdk.view.activity.GardaTroMainActivity;
import com.gardatro.sdk.view.activity.PermissionsActivity;
import com.gardatro.sdk.widget.dialog.OverlayPermissionDialog;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;

public class FloatButtonTest extends AccountTestBase {

    /** The player's finger on the logo: down, optionally a move, up. */
    private void touch(View logo, float x, float y, float toX, float toY) {
        // All events share the down time t; the move and the up come 50 and 100 ms later, so the
        // sequence reads as one gesture.
        long t = SystemClock.uptimeMillis();
        logo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Equal start and end points send no move, so the gesture is a tap rather than a drag.
        if (toX != x || toY != y) {
            logo.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, toY, 0));
        }
        logo.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, toY, 0));
        // 15 frames of 16 ms, 240 ms in all, let the snap or grow animation finish before the
        // caller checks the window.
        for (int frame = 0; frame < 15; frame++) {   // the animation's frames
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /**
     * Each call removes one intent from the shadow's queue of started or stopped services; null
     * means the queue is empty.
     */
    private String nextService(boolean started) {
        Intent intent = started ? shadowOf(app).getNextStartedService() : shadowOf(app).getNextStoppedService();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void floatButtonHidesGrowsMovesAndOpensTheUserCenter() {
        // Stored before login, so the service places the window at y 300 and x 0 on creation.
        app.getSharedPreferences("gardatro_sp_storage", Context.MODE_PRIVATE).edit().putInt("floatY", 300).commit();
        addVerified("ivy001", "secret9", "13900000009");
        login("ivy001", "secret9");
        // The login only records the start request; Robolectric does not run the service, so the
        // test creates it below.
        assertEquals(GardaTroFloatService.class.getName(), nextService(true));
        floatService = Robolectric.buildService(GardaTroFloatService.class).create();
        View logo = logo();
        WindowManager.LayoutParams window = (WindowManager.LayoutParams) logo.getRootView().getLayoutParams();
        assertEquals(0, window.x);
        assertEquals(300, window.y);
        // One frame lays the logo out so that getWidth returns its real size.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));   // laid out
        int size = logo.getWidth();

        // After 3 s untouched, the logo fades to half alpha and shrinks to half its width; a tap
        // restores both.
        waitFor("the logo to hide after 3 s", () -> logo.getAlpha() == 0.5f);
        assertEquals(size / 2, logo.getLayoutParams().width);
        touch(logo, 10, 310, 10, 310);
        assertEquals(1f, logo.getAlpha(), 0f);
        assertEquals(size, logo.getLayoutParams().width);

        // dragged: it follows the finger, then snaps to the left edge, kept inside the screen
        touch(logo, 10, 310, 200, 360);
        assertEquals(0, window.x);
        assertEquals(350, window.y);
        // A drag above the screen is clamped to y 0.
        touch(logo, 10, 360, 10, -50);
        assertEquals(0, window.y);
        Rect frame = new Rect();
        logo.getWindowVisibleDisplayFrame(frame);
        // The lowest allowed y is the screen height minus the logo size minus the top of the
        // visible frame; the drag to y 5000 is clamped to this value.
        int bottom = app.getResources().getDisplayMetrics().heightPixels - size - frame.top;
        touch(logo, 10, 0, 10, 5000);
        assertEquals(bottom, window.y);

        // A tap with no move opens the user center.
        touch(logo, 10, bottom, 10, bottom);
        assertTrue(startNext() instanceof GardaTroMainActivity);
        touch(logo, 10, bottom, 10, 100);   // while the user center is open the logo stays put
        assertEquals(bottom, window.y);
        floatService.destroy();
        floatService = null;
        assertNull(logo());
        // Destroying the service removes the logo window and saves the last y as floatY.
        assertEquals(bottom, app.getSharedPreferences("gardatro_sp_storage", Context.MODE_PRIVATE).getInt("floatY", 0));
    }

    @Test
    public void withoutOverlayPermissionTheSettingsAreAskedFirst() {
        // Without overlay permission, login starts no service and shows the permission dialog
        // instead.
        ShadowSettings.setCanDrawOverlays(false);
        addVerified("jay001", "secret0", "13900000010");
        login("jay001", "secret0");
        assertNull(nextService(true));
        OverlayPermissionDialog ask = waitForDialog(OverlayPermissionDialog.class);
        assertEquals("设置", text(ask, "btn_im_bind"));
        click(ask, "btn_im_bind");
        Activity permissions = startNext();
        assertTrue(permissions instanceof PermissionsActivity);
        // PermissionsActivity opens the overlay settings for a result.
        Intent settings = shadowOf(permissions).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        ShadowSettings.setCanDrawOverlays(true);
        // Permission is granted before the result is delivered; the service then starts and both
        // float flags are set.
        shadowOf(permissions).receiveResult(settings, Activity.RESULT_OK, null);
        assertEquals(GardaTroFloatService.class.getName(), nextService(true));
        assertTrue(SdkState.floatShown && SdkState.floatEnabled);
        assertTrue(permissions.isFinishing());

        // the game's lifecycle: pause and stop stop the service, resume starts it again, destroy resets
        Instrumentation system = InstrumentationRegistry.getInstrumentation();
        system.callActivityOnPause(game);
        assertEquals(GardaTroFloatService.class.getName(), nextService(false));
        system.callActivityOnStop(game);
        // The stop after a pause queues no second stop, since the service was already stopped.
        assertNull(nextService(false));
        system.callActivityOnResume(game);
        assertEquals(GardaTroFloatService.class.getName(), nextService(true));
        system.callActivityOnDestroy(game);
        assertEquals(GardaTroFloatService.class.getName(), nextService(false));
        assertFalse(SdkState.initialized || SdkState.loggedIn || SdkState.floatShown || SdkState.floatEnabled);
    }
}
