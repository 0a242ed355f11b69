package com.gardatro.sdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.gardatro.sdk.service.GardaTroFloatService;
import com.gardatro.sdk.util.CommonUtils;
import com.gardatro.sdk.util.ResourceUtils;
import com.gardatro.sdk.widget.dialog.AccountListLoginDialog;
import com.gardatro.sdk.widget.dialog.AccountLoginDialog;
import com.gardatro.sdk.widget.dialog.FastGameDialog;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Collections;

/** The player's steps shared by the account tests: log in, log in as a guest, open the user center. */
public abstract class AccountTestBase extends SdkTestBase {
    protected ServiceController<GardaTroFloatService> floatService;

    @Before
    public void allowOverlay() {
        ShadowSettings.setCanDrawOverlays(true);
    }

    @After
    public void stopFloat() {
        if (floatService != null) {
            floatService.destroy();
        }
    }

    /** A named account with a bound phone and a verified identity: no dialog follows its login. */
    protected void addVerified(String name, String password, String phone) {
        server.addAccount(name, CommonUtils.md5(password), phone);
        server.identify(name, "110101199001011234");
    }

    /** The game calls login(); the player enters name and password. Inits the SDK first if the test did not. */
    protected void login(String name, String password) {
        startLogin();
        AccountListLoginDialog dialog = waitForDialog(AccountListLoginDialog.class);
        type(dialog, "et_account", name);
        type(dialog, "et_pwd", password);
        click(dialog, "btn_into_game");
        waitForLogin();
    }

    /** Login dialog -> one-key play -> its tip icon -> fast game: a guest login. */
    protected void guestLogin() {
        startLogin();
        click(waitForDialog(AccountListLoginDialog.class), "tv_fast_game");
        click(waitForDialog(AccountLoginDialog.class), "iv_tip");
        click(waitForDialog(FastGameDialog.class), "btn_fast_game");
        waitForLogin();
    }

    private int logins;

    private void startLogin() {
        if (game == null) {
            init(settings());
        }
        logins = Collections.frequency(codes, 2);
        GardaTroSdk.getInstance().login();
    }

    private void waitForLogin() {
        waitFor("login", () -> Collections.frequency(codes, 2) > logins);
    }

    /** The system starts the float service the SDK asked for; the player taps the logo: the user center. */
    protected Activity openCenter() {
        if (floatService == null) {
            floatService = Robolectric.buildService(GardaTroFloatService.class).create();
        }
        View logo = logo();
        logo.performClick();
        return startNext();
    }

    /** The floating logo as the window manager holds it, or null once removed. */
    protected View logo() {
        WindowManager windows = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        for (View root : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
            View logo = root.findViewById(ResourceUtils.getIdRes("ly_meun_logo"));
            if (logo != null) {
                return logo;
            }
        }
        return null;
    }
}
