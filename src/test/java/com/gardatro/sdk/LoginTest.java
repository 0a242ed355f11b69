/*
 * Robolectric tests of the login dialogs and the flows reachable from them: account login,
 * saved-account list, auto-login countdown, register, one-tap trial, guest login, cid login,
 * password reset and the agreement page. Each flow starts from openLogin or GardaTroSdk.login(),
 * drives views by resource name and waits for toasts or for codes reported to the game. Each code
 * 2 report pairs with a GardaTroUserInfo in data at the same index. The server's stored accounts
 * and the values in SpUtils show what a flow saved.
 */
package com.gardatro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.gardatro.gamesdk.model.GardaTroUserInfo;
import com.gardatro.sdk.account.DialogManager;
import com.gardatro.sdk.account.JsonResponse;
import com.gardatro.sdk.util.CommonUtils;
import com.gardatro.sdk.util.ResourceUtils;
import com.gardatro.sdk.util.SpUtils;
import com.gardatro.sdk.view.activity.GardaTroMainActivity;
import com.gardatro.sdk.widget.dialog.AccountListLoginDialog;
import com.gardatro.sdk.widget.dialog.AccountLoginDialog;
import com.gardatro.sdk.widget.dialog.BindPhoneDialog;
import com.gardatro.sdk.widget.dialog.FastGameDialog;
import com.gardatro.sdk.widget.dialog.WelcomeDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;

public class LoginTest extends SdkTestBase {

    /**
     * Initialises with default settings on each call, so a test calls it at most once and uses
     * GardaTroSdk.login() afterwards.
     */
    private AccountListLoginDialog openLogin() {
        init(settings());
        GardaTroSdk.getInstance().login();
        return waitForDialog(AccountListLoginDialog.class);
    }

    private GardaTroUserInfo login(Dialog dialog, String name, String password) {
        type(dialog, "et_account", name);
        type(dialog, "et_pwd", password);
        // Only a code 2 at or after this size counts, so an earlier login in the same test cannot
        // end the wait; the user is taken from that new report.
        int before = codes.size();
        click(dialog, "btn_into_game");
        waitFor("code 2", () -> codes.lastIndexOf(2) >= before);
        return (GardaTroUserInfo) data.get(codes.lastIndexOf(2));
    }

    private void pass(long millis) {
        // The first 32 ms let the countdown draw its first frame before the requested time passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(32));   // the countdown's first frame
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void accountLoginReportsTheUserAndSavesTheAccount() {
        server.addAccount("alice01", CommonUtils.md5("secret1"), "13800000001");
        AccountListLoginDialog dialog = openLogin();
        View content = dialog.findViewById(android.R.id.content);
        waitFor("layout", () -> content.getWidth() > 0);
        // The content must be at least 300 dp wide: width in px compared with 300 times the
        // display density.
        assertTrue(content.getWidth() + " px", content.getWidth() >= 300 * app.getResources().getDisplayMetrics().density);
        GardaTroUserInfo user = login(dialog, "alice01", "secret1");

        assertEquals("alice01", user.getUserName());
        assertEquals(server.account("alice01").get("uid"), user.getUid());
        assertFalse(user.getToken().isEmpty());
        // The plain password is saved under the account name, and the account is first in the
        // saved list.
        assertEquals("secret1", SpUtils.getString("alice01", ""));
        assertEquals("alice01", CommonUtils.getAccounts()[0]);
        assertTrue(SdkState.loggedIn);
    }

    @Test
    public void theShowPasswordSwitchShowsAndHidesThePassword() {
        AccountListLoginDialog dialog = openLogin();
        EditText password = (EditText) view(dialog, "et_pwd");
        view(dialog, "cb_switch").performClick();
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        view(dialog, "cb_switch").performClick();
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void accountLoginRefusesAWrongPasswordAnEmptyNameAndAPasswordOutsideTheLimits() {
        server.addAccount("alice01", CommonUtils.md5("secret1"), "");
        AccountListLoginDialog dialog = openLogin();

        type(dialog, "et_account", "alice01");
        type(dialog, "et_pwd", "wrong-pw");
        click(dialog, "btn_into_game");
        // A wrong password is refused by the server, while the empty name and the 5-character
        // password are refused by the length checks.
        waitForToast("用户名或密码错误");

        type(dialog, "et_account", "");
        click(dialog, "btn_into_game");
        waitForToast("用户名长度6到20位");

        type(dialog, "et_account", "alice01");
        type(dialog, "et_pwd", "12345");
        click(dialog, "btn_into_game");
        waitForToast("密码长度6到20位");
        // No refused attempt reports code 2, and the dialog stays open for another try.
        assertFalse(codes.contains(2));
        assertTrue(dialog.isShowing());
    }

    @Test
    public void savedAccountsAreListedPickedAndGuestNamesAreNotPrefilled() {
        server.addAccount("alice01", CommonUtils.md5("secret1"), "");
        server.addAccount("bobby02", CommonUtils.md5("secret2"), "");
        login(openLogin(), "alice01", "secret1");
        GardaTroSdk.getInstance().login();
        // With a saved session, login() shows the welcome dialog; switching account opens the list
        // prefilled with the last name.
        click(waitForDialog(WelcomeDialog.class), "btn_switch_account");
        AccountListLoginDialog dialog = waitForDialog(AccountListLoginDialog.class);
        assertEquals("alice01", text(dialog, "et_account"));
        login(dialog, "bobby02", "secret2");

        // A guest-style "ly" name stored as uname is not put in the field; the last named account,
        // bobby02, is shown instead.
        SpUtils.putString("uname", "ly12345678");
        DialogManager.getInstance().showLoginDialog(game);
        dialog = waitForDialog(AccountListLoginDialog.class);
        assertEquals("bobby02", text(dialog, "et_account"));
        type(dialog, "et_account", "");
        click(dialog, "iv_account_list");
        ListView rows = (ListView) shadowOf(app).getLatestPopupWindow().getContentView()
                .findViewById(ResourceUtils.getIdRes("lv_user_list"));
        assertEquals(2, rows.getAdapter().getCount());
        // Picking a row fills both the name and its stored password.
        rows.performItemClick(null, 0, 0);
        assertEquals("alice01", text(dialog, "et_account"));
        assertEquals("secret1", text(dialog, "et_pwd"));

        type(dialog, "et_account", "");
        click(dialog, "iv_account_list");
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        // Row 0 is deleted twice; the popup stays while one row is left and closes when the list
        // is empty.
        for (int left = 1; left >= 0; left--) {
            rows.getAdapter().getView(0, null, rows).findViewById(ResourceUtils.getIdRes("iv_delete")).performClick();
            assertEquals(left, rows.getAdapter().getCount());
            assertEquals(left > 0, popup.isShowing());
        }
        // With every row deleted, the saved list is null and the stored password is gone.
        assertEquals(null, CommonUtils.getAccounts());
        assertEquals("", SpUtils.getString("alice01", ""));
    }

    @Test
    public void anUnreachableServerIsToldAndTheLoginDialogStillShows() {
        // With the server stopped, the request fails, the failure toast shows and no login is
        // reported.
        server.stop();
        AccountListLoginDialog dialog = openLogin();
        type(dialog, "et_account", "alice01");
        type(dialog, "et_pwd", "secret1");
        click(dialog, "btn_into_game");
        waitForToast("数据获取失败,请稍后重试");
        assertFalse(codes.contains(2));
    }

    @Test
    public void aReplyWhoseTopLevelIsAnArrayIsAFailedAnswer() {
        // A reply whose top level is an array is parsed into a status with code -990001.
        assertEquals(-990001, new JsonResponse().parseResponse("[1000]").getStatus().getCode());
    }

    @Test
    public void autoLoginCountsDownAndLogsInOrSwitchesOrFallsBackOnAnEndedToken() {
        server.addAccount("alice01", CommonUtils.md5("secret1"), "");
        login(openLogin(), "alice01", "secret1");

        GardaTroSdk.getInstance().login();
        WelcomeDialog welcome = waitForDialog(WelcomeDialog.class);
        assertEquals("alice01", text(welcome, "tv_account"));
        // The countdown starts at 3 and reads 2 after 1.3 s, and no auto-login has been reported
        // yet.
        assertEquals("切换账号(3)", text(welcome, "btn_switch_account"));
        pass(1300);
        assertEquals("切换账号(2)", text(welcome, "btn_switch_account"));
        assertFalse(codes.lastIndexOf(2) > codes.indexOf(2));
        // Once the countdown ends, auto-login reports a second code 2.
        waitFor("second code 2", () -> codes.lastIndexOf(2) > codes.indexOf(2));

        GardaTroSdk.getInstance().login();
        // Switching during the countdown stops the auto-login and opens the account list.
        click(waitForDialog(WelcomeDialog.class), "btn_switch_account");
        waitForDialog(AccountListLoginDialog.class);

        // The saved token is replaced with one the server does not know. After the 3.5 s countdown
        // the auto-login fails, the expired-session toast shows, the list opens and no new code 2
        // is reported.
        SpUtils.putString("token", "ended-token");
        int logins = java.util.Collections.frequency(codes, 2);
        GardaTroSdk.getInstance().login();
        waitForDialog(WelcomeDialog.class);
        pass(3500);
        waitForToast("登录已失效,请重新登录");
        waitForDialog(AccountListLoginDialog.class);
        assertEquals(logins, java.util.Collections.frequency(codes, 2));
    }

    @Test
    public void registerNeedsTheAgreementThenCreatesTheAccountAndLogsIn() {
        click(openLogin(), "tv_fast_reg");
        AccountLoginDialog dialog = waitForDialog(AccountLoginDialog.class);
        assertEquals("注册", text(dialog, "tv_title"));
        type(dialog, "et_account", "newbie01");
        type(dialog, "et_pwd", "newpass1");
        ((android.widget.CheckBox) view(dialog, "cb_agreement")).setChecked(false);
        click(dialog, "btn_login_reg");
        waitForToast("请先阅读并同意用户协议");

        ((android.widget.CheckBox) view(dialog, "cb_agreement")).setChecked(true);
        click(dialog, "btn_login_reg");
        waitForCode(2);
        // After registering, the player is logged in and the credentials screenshot toast shows.
        waitForToast("账号密码已截图保存到相册");
        assertEquals("newbie01", ((GardaTroUserInfo) data.get(codes.indexOf(2))).getUserName());
        assertEquals(CommonUtils.md5("newpass1"), server.account("newbie01").get("password"));
        // The server stores the MD5 of the password while the plain password is kept locally under
        // the account name.
        assertEquals("newpass1", SpUtils.getString("newbie01", ""));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void oneTapTrialOffersARandomAccountThatTheDiceRenewsAndRegistersIt() {
        click(openLogin(), "tv_fast_game");
        AccountLoginDialog dialog = waitForDialog(AccountLoginDialog.class);
        assertEquals("一键试玩", text(dialog, "tv_title"));
        String first = text(dialog, "et_account");
        // The generated password has 6 characters and differs from the last 6 characters of the
        // generated name.
        assertEquals(6, text(dialog, "et_pwd").length());
        assertNotEquals(first.substring(first.length() - 6), text(dialog, "et_pwd"));

        // The dice replaces the name with a different one.
        click(dialog, "iv_random");
        String name = text(dialog, "et_account");
        String password = text(dialog, "et_pwd");
        assertNotEquals(first, name);
        assertNotEquals(name.substring(name.length() - 6), password);
        click(dialog, "btn_login_reg");
        waitForCode(2);
        assertEquals(name, ((GardaTroUserInfo) data.get(codes.indexOf(2))).getUserName());
        assertEquals(CommonUtils.md5(password), server.account(name).get("password"));
    }

    @Test
    public void guestLoginFromTheTrialDialogsTipAndBackToIt() {
        click(openLogin(), "tv_fast_game");
        click(waitForDialog(AccountLoginDialog.class), "iv_tip");
        FastGameDialog guest = waitForDialog(FastGameDialog.class);
        // Back from the guest dialog returns to the one-tap trial dialog.
        click(guest, "iv_back");
        assertEquals("一键试玩", text(waitForDialog(AccountLoginDialog.class), "tv_title"));

        click(waitForDialog(AccountLoginDialog.class), "iv_tip");
        click(waitForDialog(FastGameDialog.class), "btn_fast_game");
        waitForCode(2);
        String name = ((GardaTroUserInfo) data.get(codes.indexOf(2))).getUserName();
        assertTrue(name, name.startsWith("ly"));
        // The guest's name is saved under "uname".
        assertEquals(name, SpUtils.getString("uname", ""));
    }

    @Test
    public void cidLoginListsTheCidsAndLogsInWithThePickedOneOrFallsBackToAutoLogin() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The cid file lives under external storage at bririrex/ with the MD5 of "cid" as its
        // name, one cid per line; this one holds two.
        File cids = new File(Environment.getExternalStorageDirectory(), "bririrex/" + CommonUtils.md5("cid") + ".txt");
        cids.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(cids)) {
            writer.write("cid-one\ncid-two\n");
        }
        init(settings());
        GardaTroSdk.getInstance().login();
        Activity main = startNext();
        assertTrue(main instanceof GardaTroMainActivity);
        waitFor("cid list", () -> main.findViewById(ResourceUtils.getIdRes("ly_cid_list")) != null);
        AdapterView<?> list = (AdapterView<?>) main.findViewById(ResourceUtils.getIdRes("ly_cid_list"));
        assertEquals("cid-two", list.getAdapter().getItem(1));
        // Picking the second cid logs in as a guest and finishes the main activity.
        list.performItemClick(null, 1, 1);
        waitForCode(2);
        assertTrue(main.isFinishing());
        String guest = ((GardaTroUserInfo) data.get(codes.indexOf(2))).getUserName();
        assertTrue(guest.startsWith("ly"));

        // Without a token, login opens the main activity again; closing it falls back to the
        // account list dialog.
        SpUtils.remove("token");
        GardaTroSdk.getInstance().login();
        Activity again = startNext();
        waitFor("close", () -> again.findViewById(ResourceUtils.getIdRes("iv_close")) != null);
        again.findViewById(ResourceUtils.getIdRes("iv_close")).performClick();
        waitForDialog(AccountListLoginDialog.class);
        assertTrue(again.isFinishing());
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCodeAndTheNewOneLogsIn() {
        server.addAccount("alice01", CommonUtils.md5("secret1"), "13800000001");
        server.addAccount("bobby02", CommonUtils.md5("secret2"), "13800000002");
        click(openLogin(), "tv_forget_pwd");
        BindPhoneDialog forget = waitForDialog(BindPhoneDialog.class);
        assertEquals("忘记密码", text(forget, "tv_title"));
        // The forgotten-password dialog takes the account name in its phone field.
        type(forget, "et_phone", "alice01");
        click(forget, "tv_send_code");
        waitForToast("验证码已发送");
        assertEquals(View.VISIBLE, view(forget, "tv_number").getVisibility());
        // The countdown shows one or two digits, from 0 to 69.
        assertTrue(text(forget, "tv_number").matches("[1-6]?[0-9]"));
        assertFalse(view(forget, "tv_send_code").isEnabled());

        // Picks a code that surely differs from the one the server holds, so the refusal is
        // certain.
        type(forget, "et_code", "000000".equals(server.smsCode("alice01")) ? "111111" : "000000");
        click(forget, "btn_next");
        waitForToast("验证码错误");
        assertTrue(forget.isShowing());

        type(forget, "et_code", server.smsCode("alice01"));
        click(forget, "btn_next");
        AccountLoginDialog newPassword = waitForDialog(AccountLoginDialog.class);
        assertEquals("设置新密码", text(newPassword, "tv_title"));
        type(newPassword, "et_pwd", "secret9");
        click(newPassword, "btn_login_reg");
        // The new password is confirmed by a code 3 report.
        waitForCode(3);
        assertEquals(CommonUtils.md5("secret9"), server.account("alice01").get("password"));

        GardaTroSdk.getInstance().login();
        assertEquals("alice01", login(waitForDialog(AccountListLoginDialog.class), "alice01", "secret9").getUserName());

        // while alice01 is logged in, bobby02's password is reset from the switch-account dialog
        GardaTroSdk.getInstance().login();
        click(waitForDialog(WelcomeDialog.class), "btn_switch_account");
        click(waitForDialog(AccountListLoginDialog.class), "tv_forget_pwd");
        forget = waitForDialog(BindPhoneDialog.class);
        type(forget, "et_phone", "bobby02");
        click(forget, "tv_send_code");
        // No toast is awaited here, so the test waits until the server has recorded bobby02's
        // code.
        waitFor("bobby02's code", () -> server.smsCode("bobby02") != null);
        type(forget, "et_code", server.smsCode("bobby02"));
        click(forget, "btn_next");
        newPassword = waitForDialog(AccountLoginDialog.class);
        type(newPassword, "et_pwd", "secret8");
        click(newPassword, "btn_login_reg");
        // A second code 3 marks the second reset.
        waitFor("second code 3", () -> codes.lastIndexOf(3) > codes.indexOf(3));
        assertEquals(CommonUtils.md5("secret8"), server.account("bobby02").get("password"));
        GardaTroSdk.getInstance().login();
        assertEquals("bobby02", login(waitForDialog(AccountListLoginDialog.class), "bobby02", "secret8").getUserName());
    }

    @Test
    public void theAgreementLinkOpensTheAgreementPageAndItsCloseReturns() {
        click(openLogin(), "tv_fast_reg");
        click(waitForDialog(AccountLoginDialog.class), "tv_agreement");
        Activity main = startNext();
        // The main activity is started with action 1 for the agreement page.
        assertEquals(1, main.getIntent().getIntExtra("action", -1));
        waitFor("page", () -> main.findViewById(ResourceUtils.getIdRes("rl_webview")) != null);
        RelativeLayout page = (RelativeLayout) main.findViewById(ResourceUtils.getIdRes("rl_webview"));
        // The WebView is the first child of the first child of the rl_webview layout.
        WebView web = (WebView) ((android.view.ViewGroup) page.getChildAt(0)).getChildAt(0);
        // The page loads the agreement URL from the SDK's configuration.
        assertEquals("http://sdk-vendor.example/user_agreement.html", shadowOf(web).getLastLoadedUrl());
        main.findViewById(ResourceUtils.getIdRes("iv_close")).performClick();
        assertTrue(main.isFinishing());
    }
}
