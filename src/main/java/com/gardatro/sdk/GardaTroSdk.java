/*
 * Single entry object for the game: the private constructor and one eager static instance make
 * every getInstance call return the same object. init stores the host Activity, listener and
 * settings, copies the settings into SdkState and ApiUrls, and then starts PermissionsActivity.
 * login, showFloat, pay and clean all read the host context or the settings that init stored, so
 * init must run first. clean reports code 3 to the game's listener once local state is cleared.
 */
package com.gardatro.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.gardatro.gamesdk.listener.IGardaTroListener;
import com.gardatro.gamesdk.model.GardaTroPayInfo;
import com.gardatro.sdk.account.DialogManager;
import com.gardatro.sdk.c.plugin.PluginBase;
import com.gardatro.sdk.service.GardaTroFloatService;
import com.gardatro.sdk.util.CommonUtils;
import com.gardatro.sdk.util.SpUtils;
import com.gardatro.sdk.view.activity.GardaTroMainActivity;
import com.gardatro.sdk.view.activity.GardaTroPayActivity;
import com.gardatro.sdk.view.activity.PermissionsActivity;
import com.gardatro.sdk.widget.dialog.OverlayPermissionCallback;

import java.util.ArrayList;

/**
 * The start: the class the game calls. The game forwards its Activity's lifecycle to the hooks of PluginBase.
 */
public final class GardaTroSdk extends PluginBase {
    private static final GardaTroSdk instance = new GardaTroSdk();
    /**
     * Starts as an empty Bundle, so a call to pay before init reads a null payChannel and a rebate
     * of -1 instead of failing. init replaces it with the game's own Bundle object.
     */
    private Bundle settings = new Bundle();

    private GardaTroSdk() {
    }

    public static GardaTroSdk getInstance() {
        return instance;
    }

    /**
     * Settings: gameId, signKey, partner, advertiseId, sessionToken, hideLogo, supportLogout, apiUrl (the
     * server's base address), payChannel ("tencent" for the switch screen) and rebate (a percentage).
     */
    public void init(Activity activity, Bundle settings, IGardaTroListener listener) {
        // Both contexts point at the same Activity, and the later methods start Activities and
        // services through getHostContext.
        setmContext(activity);
        setHostContext(activity);
        this.listener = listener;
        this.settings = settings;
        SdkState.gameId = settings.getString("gameId");
        SdkState.signKey = settings.getString("signKey");
        SdkState.partner = settings.getString("partner");
        SdkState.advertiseId = settings.getString("advertiseId");
        SdkState.sessionToken = settings.getString("sessionToken");
        // getBoolean gives false for an absent key, so both flags default to off; a missing string
        // key leaves its field null.
        SdkState.hideLogo = settings.getBoolean("hideLogo");
        SdkState.supportLogout = settings.getBoolean("supportLogout");
        // Without apiUrl the addresses keep whatever base was set last: the default, or the base
        // from an earlier init.
        if (settings.getString("apiUrl") != null) {
            ApiUrls.setBaseUrl(settings.getString("apiUrl"));
        }
        Intent intent = new Intent(activity, PermissionsActivity.class);
        intent.putExtra("permissions", new String[]{Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE});
        // init returns right after this start and does not wait for the permission result.
        activity.startActivity(intent);
    }

    public void login() {
        Context context = getHostContext();
        // A non-empty cid list opens GardaTroMainActivity with action 2 and the cids. A null or
        // empty list falls back to DialogManager's automatic login.
        ArrayList cids = CommonUtils.readCidFile(context);
        if (cids != null && cids.size() > 0) {
            Intent intent = new Intent(context, GardaTroMainActivity.class);
            intent.putExtra("action", 2);
            intent.putStringArrayListExtra("cids", cids);
            context.startActivity(intent);
        } else {
            DialogManager.getInstance().autoLogin(context);
        }
    }

    /**
     * Shows the floating button after a login, or asks for the overlay permission first.
     */
    public void showFloat() {
        final Context context = getHostContext();
        // Below API 23 an overlay needs no runtime grant, so the service starts directly; from 23
        // up it starts only if the grant already exists.
        if (Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(context)) {
            context.startService(new Intent(context, GardaTroFloatService.class));
            SdkState.floatShown = true;
            SdkState.floatEnabled = true;
        } else {
            // In this branch nothing starts yet and the float flags stay unchanged. Pressing
            // confirm opens PermissionsActivity with the overlay action.
            DialogManager.getInstance().showOverlayPermissionDialog(context, new OverlayPermissionCallback() {
                @Override
                public void onConfirm() {
                    Intent intent = new Intent(context, PermissionsActivity.class);
                    intent.setAction("action_system_alert_window");
                    context.startActivity(intent);
                }
            });
        }
    }

    public void pay(Activity activity, GardaTroPayInfo info) {
        Intent intent = new Intent(activity, GardaTroPayActivity.class);
        intent.putExtra("info", info);
        intent.putExtra("payChannel", settings.getString("payChannel"));
        // -1 marks the rebate setting as absent.
        intent.putExtra("rebate", settings.getInt("rebate", -1));
        activity.startActivity(intent);
    }

    /**
     * Back to logged out after the password or the account name changed; the game logs in again.
     */
    public void clean() {
        // The order matters: dialogs close and the float service stops before the token and
        // session are dropped. The game hears code 3 last, when local state is already logged out.
        DialogManager.getInstance().dismissAll();
        Context context = getHostContext();
        context.stopService(new Intent(context, GardaTroFloatService.class));
        SdkState.floatShown = false;
        SpUtils.remove("token");
        SdkState.sessionManager.logout();
        getListener().callBack(3, null);
    }
}
