package com.gardatro.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.gardatro.example.ExampleGame.GameActivity;
import com.gardatro.gamesdk.listener.IGardaTroListener;
import com.gardatro.sdk.account.DialogManager;
import com.gardatro.sdk.model.UserInfo;
import com.gardatro.sdk.util.ResourceUtils;
import com.gardatro.sdk.view.activity.GardaTroBaseActivity;
import com.gardatro.sdk.view.activity.PermissionsActivity;
import com.gardatro.sdk.widget.dialog.BaseDialog;
import com.gardatro.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Plays the game and the device around the SDK: the example game's Activity, the stand-in
 * server on a free port, the permission answers, and the main looper idled until an answer has arrived.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected StubServer server;
    protected Application app;
    protected GameActivity game;
    /** What the game's listener got: codes and data, in order. */
    protected final List<Integer> codes = new ArrayList<>();
    protected final List<Object> data = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
        app = RuntimeEnvironment.getApplication();
        // frames (and the countdowns they animate) come only as the looper's time passes, frame by frame
        ShadowChoreographer.setPaused(true);
        // the SDK's state lives in statics, which outlive one test in Robolectric's sandbox
        SdkState.sessionManager = new UserInfo();
        SdkState.initialized = SdkState.loggedIn = SdkState.floatShown = SdkState.floatEnabled = false;
        BaseDialog.dialogCount = 0;
        GardaTroBaseActivity.isActive = false;
        java.lang.reflect.Field limits = DialogManager.class.getDeclaredField("limitConfigured");
        limits.setAccessible(true);
        limits.setBoolean(null, false);
    }

    @After
    public void stopServer() {
        DialogManager.getInstance().dismissAll();
        server.stop();
    }

    protected Bundle settings() {
        Bundle settings = new Bundle();
        settings.putString("apiUrl", server.baseUrl());
        settings.putString("gameId", "1001");
        settings.putString("signKey", "test-sign-key");
        settings.putString("partner", "p1");
        return settings;
    }

    /** The game starts the SDK; the device grants the permissions it asks for. */
    protected void init(Bundle settings) {
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        GardaTroSdk.getInstance().init(game, settings, new IGardaTroListener() {
            @Override
            public void callBack(int code, Object value) {
                codes.add(code);
                data.add(value);
            }
        });
        PermissionsActivity permissions = (PermissionsActivity) startNext();
        String[] asked = shadowOf(permissions).getLastRequestedPermission().requestedPermissions;
        shadowOf(app).grantPermissions(asked);
        int[] granted = new int[asked.length];
        java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        permissions.onRequestPermissionsResult(100, asked, granted);
    }

    /** The lifecycle of the Activity that startNext started last, for the system's later steps. */
    protected ActivityController<? extends Activity> startedController;

    /** The system starts the Activity that the SDK asked for last. */
    protected Activity startNext() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            startedController = Robolectric.buildActivity(type, intent).setup();
            return startedController.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper a frame at a time until the condition holds (the stand-in answers on other threads). */
    protected void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected void waitForCode(int code) {
        waitFor("code " + code, () -> codes.contains(code));
    }

    protected void waitForToast(String text) {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits until the dialog on top is of the given type, and returns it. */
    protected <T extends Dialog> T waitForDialog(Class<T> type) {
        waitFor(type.getSimpleName(), () -> type.isInstance(ShadowDialog.getLatestDialog())
                && ShadowDialog.getLatestDialog().isShowing());
        return type.cast(ShadowDialog.getLatestDialog());
    }

    protected static View view(Dialog dialog, String id) {
        return dialog.findViewById(ResourceUtils.getIdRes(id));
    }

    protected static void type(Dialog dialog, String id, String text) {
        ((EditText) view(dialog, id)).setText(text);
    }

    protected static String text(Dialog dialog, String id) {
        return ((android.widget.TextView) view(dialog, id)).getText().toString();
    }

    protected static void click(Dialog dialog, String id) {
        assertTrue(id + " clickable", view(dialog, id).performClick());
    }

    protected static View view(Activity activity, String id) {
        return activity.findViewById(ResourceUtils.getIdRes(id));
    }

    protected static String text(Activity activity, String id) {
        return ((android.widget.TextView) view(activity, id)).getText().toString();
    }

    protected static void click(Activity activity, String id) {
        assertTrue(id + " clickable", view(activity, id).performClick());
    }
}
