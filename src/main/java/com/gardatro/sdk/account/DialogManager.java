/*
 * Creates, shows and tracks the SDK's account dialogs through one shared instance reached by
 * getInstance. Each show method adds its dialog to dialogs before showing it, so dismissDialog and
 * dismissAll can close it later. Login starts at autoLogin, which picks a welcome dialog for a
 * saved token or else the login dialog. showLoginDialog fetches account limits through
 * UserApiClient until a fetch succeeds, and LimitConfigCallback and LoadingHandler then finish the
 * job on the main thread. onLoginSuccess saves the token, reports to the game listener and may
 * chain a bind or real-name dialog.
 */
package com.gardatro.sdk.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.TextUtils;

import com.bramelio.plugin.log.LogUtils;
import com.gardatro.gamesdk.listener.IGardaTroListener;
import com.gardatro.gamesdk.model.GardaTroUserInfo;
import com.gardatro.sdk.SdkState;
import com.gardatro.sdk.model.UserInfo;
import com.gardatro.sdk.model.UserLimit;
import com.gardatro.sdk.util.SpUtils;
import com.gardatro.sdk.widget.dialog.AccountListLoginDialog;
import com.gardatro.sdk.widget.dialog.AccountLoginDialog;
import com.gardatro.sdk.widget.dialog.ActionType;
import com.gardatro.sdk.widget.dialog.BaseDialog;
import com.gardatro.sdk.widget.dialog.BindPhoneDialog;
import com.gardatro.sdk.widget.dialog.BindPromptDialog;
import com.gardatro.sdk.widget.dialog.BindType;
import com.gardatro.sdk.widget.dialog.FastGameDialog;
import com.gardatro.sdk.widget.dialog.LoadingDialog;
import com.gardatro.sdk.widget.dialog.OverlayPermissionCallback;
import com.gardatro.sdk.widget.dialog.OverlayPermissionDialog;
import com.gardatro.sdk.widget.dialog.RealNameAuthDialog;
import com.gardatro.sdk.widget.dialog.UpdatePwdDialog;
import com.gardatro.sdk.widget.dialog.WelcomeDialog;
import com.qihoo360.replugin.RePlugin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class DialogManager {
    /**
     * Game-side listener passed to the welcome and login dialogs and told of login success; null
     * until setListener or bindListener runs.
     */
    IGardaTroListener listener;
    /**
     * BaseDialog items shown through this manager and not yet dismissed by it; LoadingHandler also
     * adds to it.
     */
    List dialogs = new ArrayList();

    /**
     * Whether user limit loaded.
     */
    static boolean limitConfigured = false;

    /**
     * Package-private, so callers outside the package go through getInstance and share
     * DialogManagerHolder's instance.
     */
    DialogManager() {
    }

    public static DialogManager getInstance() {
        return DialogManagerHolder.instance;
    }

    /**
     * Stores the listener and reloads the saved account limits; bindListener does exactly the
     * same.
     */
    public final void setListener(IGardaTroListener iGardaTroListener) {
        listener = iGardaTroListener;
        loadUserLimit();
    }

    public final void bindListener(IGardaTroListener iGardaTroListener) {
        listener = iGardaTroListener;
        loadUserLimit();
    }

    /**
     * The welcome dialog needs both a saved token and a true autoLogin flag; an empty token or a
     * false flag falls back to showLoginDialog.
     */
    public final void autoLogin(Context context) {
        String token = SpUtils.getString("token", "");
        boolean autoLogin = SpUtils.getBoolean("autoLogin");
        // Logs *** in place of a saved token so the value stays out of the log, and an empty
        // string when none is saved.
        LogUtils.i("token:" + (TextUtils.isEmpty(token) ? "" : "***"));
        if (!TextUtils.isEmpty(token) && autoLogin) {
            WelcomeDialog welcomeDialog = new WelcomeDialog(context, token, listener);
            dialogs.add(welcomeDialog);
            welcomeDialog.show();
        } else {
            showLoginDialog(context);
        }
    }

    /**
     * Copies the limits last saved by LimitConfigCallback from the ly_user_limit preferences into
     * the session's UserLimit. With nothing saved it uses defaults: length 6 to 20 for both user
     * name and password, plus default tip texts.
     */
    private static void loadUserLimit() {
        SharedPreferences sharedPreferences = RePlugin.getPluginContext().getSharedPreferences("ly_user_limit",
                Context.MODE_PRIVATE);
        UserLimit userLimit = SdkState.sessionManager.getUserLimit();
        userLimit.setUsernamePattern(sharedPreferences.getString("unameTip", "请输入用户名/手机号"));
        userLimit.setPasswordPattern(sharedPreferences.getString("pwdTip", "密码长度6到20位"));
        userLimit.setMaxUsernameLength(sharedPreferences.getInt("unameLenMax", 20));
        userLimit.setMinUsernameLength(sharedPreferences.getInt("unameLenMin", 6));
        userLimit.setMaxPasswordLength(sharedPreferences.getInt("pwdLenMax", 20));
        userLimit.setMinPasswordLength(sharedPreferences.getInt("pwdLenMin", 6));
    }

    /**
     * Saves the token first so a later autoLogin finds it, then sends event code 2 with uid, user
     * name and token, but only when a listener is set.
     */
    public final void onLoginSuccess(Context context) {
        SpUtils.putString("token", SdkState.sessionManager.getToken());
        if (listener != null) {
            GardaTroUserInfo userInfo = new GardaTroUserInfo();
            userInfo.setUid(SdkState.sessionManager.getUid());
            userInfo.setUserName(SdkState.sessionManager.getUserName());
            userInfo.setToken(SdkState.sessionManager.getToken());
            listener.callBack(2, userInfo);
        }
        // A bind prompt wins when isLyAccount is true or the flag is anything but 1. Only
        // otherwise is the real-name dialog considered, and then only when identification is on
        // and getIdentify is "0".
        if (SdkState.sessionManager.isLyAccount() || SdkState.sessionManager.getFlag() != 1) {
            UserInfo info = SdkState.sessionManager;
            BindPromptDialog bindPromptDialog = new BindPromptDialog(context, info);
            dialogs.add(bindPromptDialog);
            bindPromptDialog.show();
        } else {
            if (SdkState.sessionManager.isIdentifyOn() && "0".equals(SdkState.sessionManager.getIdentify())) {
                showRealNameAuthDialog(context);
            }
        }
    }

    public final void showOverlayPermissionDialog(Context context, OverlayPermissionCallback callback) {
        OverlayPermissionDialog overlayPermissionDialog = new OverlayPermissionDialog(context, callback);
        dialogs.add(overlayPermissionDialog);
        overlayPermissionDialog.show();
    }

    public final void showUnbindPhoneDialog(Context context) {
        BindPhoneDialog bindPhoneDialog = new BindPhoneDialog(context, BindType.TYPE_UNBIND);
        dialogs.add(bindPhoneDialog);
        bindPhoneDialog.show();
    }

    public final void showBindPhoneFinishDialog(Context context) {
        BindPhoneDialog bindPhoneDialog = new BindPhoneDialog(context, BindType.TYPE_FINISH);
        dialogs.add(bindPhoneDialog);
        bindPhoneDialog.show();
    }

    public final void showRealNameAuthDialog(Context context) {
        RealNameAuthDialog realNameAuthDialog = new RealNameAuthDialog(context);
        dialogs.add(realNameAuthDialog);
        realNameAuthDialog.show();
    }

    /**
     * Prefills phone and code only when exactly two arguments are passed, phone first; zero, one
     * or three arguments show an empty dialog.
     */
    public final void showBindPhoneDialog(Context context, String... args) {
        BindPhoneDialog bindPhoneDialog = new BindPhoneDialog(context);
        if (args.length == 2) {
            bindPhoneDialog.setPhone(args[0]);
            bindPhoneDialog.setCode(args[1]);
        }

        dialogs.add(bindPhoneDialog);
        bindPhoneDialog.show();
    }

    /**
     * Closes the dialog only if this manager tracks it; an untracked dialog stays open.
     */
    public final void dismissDialog(BaseDialog dialog) {
        if (dialogs.contains(dialog)) {
            dialogs.remove(dialog);
            dialog.dismiss();
        }
    }

    /**
     * Dismisses each tracked dialog, then empties the list in one step, since removing inside the
     * loop would break the iterator.
     */
    public final void dismissAll() {
        if (dialogs.size() > 0) {
            for (Iterator iter = dialogs.iterator(); iter.hasNext(); ) {
                BaseDialog element = (BaseDialog) iter.next();
                element.dismiss();
            }
            dialogs.clear();
        }
    }

    /**
     * The bind and set-new-password variants both carry the account and token into the dialog;
     * only the ActionType differs.
     */
    public final void showBindAccountDialog(Context context, String account, String token) {
        AccountLoginDialog accountLoginDialog = new AccountLoginDialog(context, ActionType.BIND);
        accountLoginDialog.setBindAccount(account);
        accountLoginDialog.setBindToken(token);
        dialogs.add(accountLoginDialog);
        accountLoginDialog.show();
    }

    public final void showSetNewPasswordDialog(Context context, String account, String token) {
        AccountLoginDialog accountLoginDialog = new AccountLoginDialog(context, ActionType.SET_NEW_PASSWORD);
        accountLoginDialog.setBindAccount(account);
        accountLoginDialog.setBindToken(token);
        dialogs.add(accountLoginDialog);
        accountLoginDialog.show();
    }

    public final void showRegisterDialog(Context context) {
        AccountLoginDialog accountLoginDialog = new AccountLoginDialog(context, ActionType.REGISTER);
        dialogs.add(accountLoginDialog);
        accountLoginDialog.show();
    }

    public final void showLoginDialog(Context context) {
        // After one successful fetch the list login dialog opens at once.
        if (limitConfigured) {
            AccountListLoginDialog accountListLoginDialog = new AccountListLoginDialog(context, listener);
            dialogs.add(accountListLoginDialog);
            accountListLoginDialog.show();
        } else {
            // Fetch the account limits first, then show the login dialog
            LoadingDialog loadingDialog = new LoadingDialog(context);
            loadingDialog.show();
            // UserLimitCallback fills the session's UserLimit, and LimitConfigCallback saves it
            // and always signals the handler. So the login dialog still appears after a failed
            // fetch, and because the flag stays false the next call fetches again.
            UserApiClient userApiClient = UserApiClient.getInstance();
            // The handler uses the main looper, so the loading dialog is closed and the login
            // dialog shown on the UI thread.
            LoadingHandler handler = new LoadingHandler(this, Looper.getMainLooper(), loadingDialog, context);
            userApiClient.requestConfig(new LimitConfigCallback(this, handler));
        }
    }

    public final void showRandomRegisterDialog(Context context) {
        AccountLoginDialog accountLoginDialog = new AccountLoginDialog(context, ActionType.REGISTER);
        // Same register dialog as showRegisterDialog, with random-account mode turned on before it
        // is shown.
        accountLoginDialog.enableRandomAccount();
        dialogs.add(accountLoginDialog);
        accountLoginDialog.show();
    }

    public final void showUpdatePwdDialog(Context context) {
        UpdatePwdDialog updatePwdDialog = new UpdatePwdDialog(context);
        dialogs.add(updatePwdDialog);
        updatePwdDialog.show();
    }

    /**
     * Uses the same two-argument prefill rule as showBindPhoneDialog, for the forget-password
     * variant.
     */
    public final void showForgetPwdDialog(Context context, String... args) {
        BindPhoneDialog bindPhoneDialog = new BindPhoneDialog(context, BindType.TYPE_FORGET_PWD);

        if (args.length == 2) {
            bindPhoneDialog.setPhone(args[0]);
            bindPhoneDialog.setCode(args[1]);
        }

        dialogs.add(bindPhoneDialog);
        bindPhoneDialog.show();
    }

    public final void showFastGameDialog(Context context) {
        FastGameDialog fastGameDialog = new FastGameDialog(context);
        dialogs.add(fastGameDialog);
        fastGameDialog.show();
    }
}
