/*
 * Robolectric tests of the user center and the dialogs it opens: real-name verification, phone
 * binding and unbinding, password change, auto-login switch and logout. Each test seeds accounts
 * on the server, logs in through the base helpers, opens the center by tapping the floating logo,
 * then drives views by resource name. Results are checked in three places: the toasts, the
 * server's stored account fields and the SDK's session or SpUtils values. Several entries finish
 * the center activity before showing their dialog, so tests assert isFinishing before waiting for
 * the dialog.
 */
package com.gardatro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.gardatro.sdk.account.HttpClient;
import com.gardatro.sdk.service.GardaTroFloatService;
import com.gardatro.sdk.util.CommonUtils;
import com.gardatro.sdk.util.SpUtils;
import com.gardatro.sdk.widget.dialog.AccountListLoginDialog;
import com.gardatro.sdk.widget.dialog.BindPhoneDialog;
import com.gardatro.sdk.widget.dialog.BindPromptDialog;
import com.gardatro.sdk.widget.dialog.RealNameAuthDialog;
import com.gardatro.sdk.widget.dialog.UpdatePwdDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

public class AccountCenterTest extends AccountTestBase {

    /**
     * Types both fields and submits. Every call waits for its exact toast, and a refused submit
     * leaves the dialog open, so repeated calls on one dialog check the validations in turn.
     */
    private void submitRealName(RealNameAuthDialog dialog, String name, String id, String toast) {
        type(dialog, "et_real_name", name);
        type(dialog, "et_name_id", id);
        click(dialog, "btn_auth_bind");
        waitForToast(toast);
    }

    /**
     * Fills all three fields and submits, then waits for the given toast. A refused change keeps
     * the dialog, so consecutive calls step through each check.
     */
    private void updatePwd(UpdatePwdDialog dialog, String old, String fresh, String again, String toast) {
        type(dialog, "et_old_pwd", old);
        type(dialog, "et_new_pwd", fresh);
        type(dialog, "et_new_pwd_re", again);
        click(dialog, "btn_update");
        waitForToast(toast);
    }

    @Test
    public void realNameIsAskedAfterLoginAndFromTheUserCenter() {
        // Unlike addVerified, this account has a phone but no verified identity, so the real-name
        // dialog follows its login.
        server.addAccount("dave01", CommonUtils.md5("secret4"), "13900000004");
        login("dave01", "secret4");
        RealNameAuthDialog dialog = waitForDialog(RealNameAuthDialog.class);
        // A Latin name is refused as an invalid real name, and an ID of 17 digits, one short, is
        // refused for its format.
        submitRealName(dialog, "Dave", "110101199001011234", "真实姓名不合法");
        submitRealName(dialog, "张三", "11010119900101123", "请输入正确格式身份证号");
        click(dialog, "iv_back");
        assertFalse(dialog.isShowing());

        Activity center = openCenter();
        // Closing the dialog without submitting leaves the account unverified, as the center
        // shows.
        assertEquals("未实名", text(center, "tv_real_name_auth"));
        click(center, "tv_real_name_auth");
        assertTrue(center.isFinishing());
        dialog = waitForDialog(RealNameAuthDialog.class);
        submitRealName(dialog, "张三", "110101199001011234", "提交成功");
        assertFalse(dialog.isShowing());
        assertEquals("1", SdkState.sessionManager.getIdentify());
        assertEquals("1", server.account("dave01").get("identify"));
        // The birth date comes from digits 7 to 14 of the ID: 110101199001011234 gives 19900101.
        assertEquals("19900101", server.account("dave01").get("birth"));
    }

    @Test
    public void userCenterShowsTheAccountAndItsSettings() {
        addVerified("erin01", "secret5", "13900000005");
        login("erin01", "secret5");
        Activity center = openCenter();
        assertEquals("erin01", text(center, "tv_name"));
        assertEquals("已实名", text(center, "tv_real_name_auth"));
        assertEquals("已绑定", text(center, "tv_is_bind_phone"));
        // The logout button is hidden unless the supportLogout setting is given, as the logout
        // tests do.
        assertEquals(View.GONE, view(center, "btn_logout").getVisibility());

        click(center, "ll_package");
        // getTextOfLatestToast is read right after the click, so the toast is shown synchronously.
        assertEquals("暂未开启", ShadowToast.getTextOfLatestToast());
        click(center, "ll_service");
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        CheckBox autoLogin = (CheckBox) view(center, "cb_auto_login_switch");
        // Auto-login starts switched on. Each state has its own tip text, and the click stores the
        // new state under "autoLogin" at once.
        assertTrue(autoLogin.isChecked());
        assertEquals("关闭后每次进入游戏时可重新选择登录方式", text(center, "tv_auto_login_tip"));
        autoLogin.performClick();
        assertFalse(SpUtils.getBoolean("autoLogin"));
        assertEquals("开启后将自动使用最近登录的账号进入游戏", text(center, "tv_auto_login_tip"));

        click(center, "iv_close");
        assertTrue(center.isFinishing());
    }

    @Test
    public void guestCenterWithHiddenLogo() {
        // The default settings are built first and then extended, so only hideLogo differs from
        // the other tests.
        Bundle settings = settings();
        settings.putBoolean("hideLogo", true);
        init(settings);
        guestLogin();
        click(waitForDialog(BindPromptDialog.class), "btn_skip");
        Activity center = openCenter();
        assertEquals(SdkState.sessionManager.getUserName(), text(center, "tv_name"));
        assertEquals("未实名", text(center, "tv_real_name_auth"));
        assertEquals("未绑定", text(center, "tv_is_bind_phone"));
        click(center, "ll_service");
        // In this setup, a guest with hideLogo, the service entry shows a toast instead of the
        // alert dialog shown for erin01.
        assertEquals("暂不支持", ShadowToast.getTextOfLatestToast());
        click(center, "ll_update_pwd");
        // Guests cannot change a password; the center stays open, unlike the named-account case.
        assertEquals("请先绑定账号", ShadowToast.getTextOfLatestToast());
        assertFalse(center.isFinishing());
        click(center, "tv_is_bind_phone");   // a guest without a phone binds as after its login
        assertEquals("下一步", text(waitForDialog(BindPhoneDialog.class), "btn_next"));
    }

    @Test
    public void changePasswordFromTheUserCenter() {
        addVerified("fay001", "secret6", "13900000006");
        login("fay001", "secret6");
        Activity center = openCenter();
        click(center, "ll_update_pwd");
        assertTrue(center.isFinishing());
        UpdatePwdDialog dialog = waitForDialog(UpdatePwdDialog.class);
        // The checks run in this order: empty old password, empty new password, empty repeat, new
        // password under 6 characters, mismatch, then old password refused by the server, then
        // success.
        updatePwd(dialog, "", "newpass1", "newpass1", "请输入旧密码");
        updatePwd(dialog, "secret6", "", "newpass1", "请输入新密码");
        updatePwd(dialog, "secret6", "newpass1", "", "请再次输入新密码");
        updatePwd(dialog, "secret6", "new1", "new1", "密码长度6到20位");
        updatePwd(dialog, "secret6", "newpass1", "newpass2", "两次密码输入不一致");
        updatePwd(dialog, "secret9", "newpass1", "newpass1", "原密码错误");
        updatePwd(dialog, "secret6", "newpass1", "newpass1", "密码设置成功");
        // The successful change is reported as code 3.
        waitForCode(3);
        assertEquals(CommonUtils.md5("newpass1"), server.account("fay001").get("password"));

        GardaTroSdk.getInstance().login();
        AccountListLoginDialog login = waitForDialog(AccountListLoginDialog.class);
        type(login, "et_account", "fay001");
        type(login, "et_pwd", "secret6");
        click(login, "btn_into_game");
        // The old password is refused by the server after the change.
        waitForToast("用户名或密码错误");
        type(login, "et_pwd", "newpass1");
        click(login, "btn_into_game");
        // Exactly two code 2 reports in total: the first login and this one with the new password.
        waitFor("login with the new password", () -> Collections.frequency(codes, 2) == 2);
    }

    @Test
    public void unbindPhoneFromTheUserCenter() {
        addVerified("gus001", "secret7", "13900000007");
        login("gus001", "secret7");
        Activity center = openCenter();
        click(center, "tv_is_bind_phone");
        assertTrue(center.isFinishing());
        BindPhoneDialog dialog = waitForDialog(BindPhoneDialog.class);
        // With a phone already bound, the same entry opens the dialog in its unbind form.
        assertEquals("解绑手机", text(dialog, "tv_title"));
        type(dialog, "et_phone", "13900000007");
        click(dialog, "tv_send_code");
        waitForToast("验证码已发送");
        // A wrong code is refused by the server and the dialog stays for another try.
        type(dialog, "et_code", "x");
        click(dialog, "btn_next");
        waitForToast("验证码错误");
        assertTrue(dialog.isShowing());
        type(dialog, "et_code", server.smsCode("13900000007"));
        click(dialog, "btn_next");

        waitForToast("手机解绑成功");
        assertFalse(dialog.isShowing());
        assertEquals("", server.account("gus001").get("mobile"));
        assertEquals("0", server.account("gus001").get("flag"));
        assertFalse(SdkState.sessionManager.hasMobile());
        // Both the server and the local session drop the phone, with flag back to 0.
        assertEquals(0, SdkState.sessionManager.getFlag());
    }

    @Test
    public void logoutFromTheUserCenter() {
        addVerified("hal001", "secret8", "13900000008");
        Bundle settings = settings();
        settings.putBoolean("supportLogout", true);
        init(settings);
        login("hal001", "secret8");
        String token = SdkState.sessionManager.getToken();
        // The session token is also saved under "token", which logout must clear.
        assertEquals(token, SpUtils.getString("token", ""));
        Activity center = openCenter();
        click(center, "btn_logout");
        // Logout is reported to the game as code 3, after the server replies.
        waitForCode(3);

        // Logout asks the system to stop the float service.
        assertEquals(GardaTroFloatService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals("", SpUtils.getString("token", ""));
        assertFalse(SdkState.loggedIn);
        assertTrue(center.isFinishing());
        Bundle check = new Bundle();
        check.putString("token", token);
        // Posts the old token straight to the login check; the test expects the reply to contain
        // 1001 once the session has ended.
        assertTrue(new HttpClient().postForm(ApiUrls.checkLoginUrl, check).getBodyAsString().contains("1001"));

        GardaTroSdk.getInstance().login();
        // With the token cleared, the next login shows the account list instead of an auto-login.
        waitForDialog(AccountListLoginDialog.class);
    }

    @Test
    public void logoutEndsTheSessionWhenThePlayerLeavesTheUserCenterBeforeTheReply() {
        addVerified("hal002", "secret8", "13900000009");
        Bundle settings = settings();
        settings.putBoolean("supportLogout", true);
        init(settings);
        login("hal002", "secret8");
        click(openCenter(), "btn_logout");
        // The game activity is destroyed before the logout reply arrives; the checks below show
        // logout still completes and clears the session.
        startedController.pause().stop().destroy();
        waitForCode(3);

        assertEquals(GardaTroFloatService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals("", SpUtils.getString("token", ""));
        assertFalse(SdkState.loggedIn);
    }
}
