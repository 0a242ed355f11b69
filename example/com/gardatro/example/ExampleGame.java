package com.gardatro.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;

import com.gardatro.gamesdk.listener.IGardaTroListener;
import com.gardatro.sdk.GardaTroSdk;
import com.gardatro.sdk.view.activity.PermissionsActivity;
import com.gardatro.sdk.widget.dialog.LoadingDialog;
import com.gardatro.server.StubServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/**
 * The example game: under Robolectric (the Android host here) a game Activity starts the SDK against the
 * stand-in server on this machine, logs in once the SDK is ready and prints what the SDK shows.
 * Run: mvn -q -B test-compile exec:exec@example
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

    /** The game's Activity: forwards its lifecycle to the SDK. */
    public static class GameActivity extends Activity {
        @Override
        protected void onResume() {
            super.onResume();
            GardaTroSdk.getInstance().onResume();
        }

        @Override
        protected void onPause() {
            GardaTroSdk.getInstance().onPause();
            super.onPause();
        }

        @Override
        protected void onStop() {
            GardaTroSdk.getInstance().onStop();
            super.onStop();
        }

        @Override
        protected void onDestroy() {
            GardaTroSdk.getInstance().onDestroy();
            super.onDestroy();
        }
    }

    public static void main(String[] args) {
        Result result = new JUnitCore().run(ExampleGame.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void play() throws InterruptedException {
        StubServer server = StubServer.start();
        Bundle settings = new Bundle();
        settings.putString("apiUrl", server.baseUrl());
        settings.putString("gameId", "1001");
        settings.putString("signKey", "example-sign-key");

        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        GardaTroSdk.getInstance().init(game, settings, new IGardaTroListener() {
            @Override
            public void callBack(int code, Object data) {
                System.out.println("game: callBack code=" + code + " data=" + data);
                if (code == 1) {
                    GardaTroSdk.getInstance().login();
                }
            }
        });

        // The device shows the permission request; the player grants it.
        Application app = RuntimeEnvironment.getApplication();
        Intent request = shadowOf(app).getNextStartedActivity();
        PermissionsActivity permissions = Robolectric.buildActivity(PermissionsActivity.class, request).setup().get();
        String[] asked = shadowOf(permissions).getLastRequestedPermission().requestedPermissions;
        shadowOf(app).grantPermissions(asked);
        int[] granted = new int[asked.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        permissions.onRequestPermissionsResult(100, asked, granted);

        // Wait until the SDK's answer from the server has arrived and it shows its dialog.
        Dialog shown = null;
        for (int i = 0; i < 500 && (shown == null || shown instanceof LoadingDialog); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            shown = ShadowDialog.getLatestDialog();
            Thread.sleep(10);
        }
        System.out.println("game: the SDK shows " + (shown == null ? "nothing" : shown.getClass().getSimpleName()));
        server.stop();
    }
}
