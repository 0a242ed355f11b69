/*
 * Robolectric tests of the phone-binding flow. A guest or named player logs in, the bind prompt
 * appears, and the player either skips it or binds a phone by sending an SMS code and entering the
 * code the server recorded for that phone. Dialogs are found by class and their views by resource
 * name. Each test checks both what the dialogs show and what the server then stores for the
 * account (uid, mobile, flag, password hash). Reports to the game are read from the codes and data
 * lists, where each code 2 entry has a GardaTroUserInfo at the same index in data.
 */
package com.gardatro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.gardatro.gamesdk.model.GardaTroUserInfo;
import com.gardatro.sdk.util.CommonUtils;
import com.gardatro.sdk.widget.dialog.AccountLoginDialog;
import com.gardatro.sdk.widget.dialog.BindPhoneDialog;
import com.gardatro.sdk.widget.dialog.BindPromptDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

public class AccountBindTest extends AccountTestBase {

    /**
     * Uses lastIndexOf so that after several logins in one test the newest user is returned; with
     * no code 2 reported yet the index is -1 and the get throws.
     */
    private String lastUser() {
        return ((GardaTroUserInfo) data.get(codes.lastIndexOf(2))).getUserName();
    }

    /** Types the phone, asks for a code and types the code the stand-in sent. */
    private void sendCode(BindPhoneDialog dialog, String phone) {
        type(dialog, "et_phone", phone);
        // The count is taken before the click so that only a toast shown after it satisfies the
        // wait; an earlier identical toast would otherwise pass at once.
        int toasts = ShadowToast.shownToastCount();
        click(dialog, "tv_send_code");
        waitFor("the code sent", () -> ShadowToast.shownToastCount() > toasts
                && "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // Reads the code the server holds for this phone, which exists only after the wait above
        // has seen the send succeed.
        type(dialog, "et_code", server.smsCode(phone));
    }

    @Test
    public void guestLoginPromptsToBindAndSkipCloses() {
        guestLogin();
        String guest = lastUser();
        // A guest's generated user name begins with "ly".
        assertTrue(guest.startsWith("ly"));
        BindPromptDialog prompt = waitForDialog(BindPromptDialog.class);
        assertEquals("游客账号", text(prompt, "tv_account"));
        assertEquals(": " + guest, text(prompt, "tv_user"));

        click(prompt, "btn_skip");
        // Skipping closes the prompt synchronously, so no wait is needed before the check.
        assertFalse(prompt.isShowing());
    }

    @Test
    public void guestBindsAPhoneAndBecomesANamedAccount() {
        guestLogin();
        String guest = lastUser();
        click(waitForDialog(BindPromptDialog.class), "btn_im_bind");
        BindPhoneDialog bind = waitForDialog(BindPhoneDialog.class);
        // Four digits fail the phone check, so only the invalid-number toast appears and no code
        // is sent.
        type(bind, "et_phone", "1234");
        click(bind, "tv_send_code");
        waitForToast("请输入正确的手机号");
        sendCode(bind, "13900000002");
        // the countdown runs instead of the send button, which comes back after 60 s
        int left = Integer.parseInt(text(bind, "tv_number"));
        // The countdown starts at 60; the range allows for frames already run, so any value from
        // 51 to 60 passes.
        assertTrue(left > 50 && left <= 60);
        assertEquals(View.INVISIBLE, view(bind, "tv_send_code").getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(32));   // its first frame, then a minute
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(View.GONE, view(bind, "tv_number").getVisibility());
        assertTrue(view(bind, "tv_send_code").isShown() && view(bind, "tv_send_code").isEnabled());
        // Kept so the code can be compared after returning from the name step.
        String code = text(bind, "et_code");
        click(bind, "btn_next");

        // name and password; its back button returns to the phone step with what was typed
        AccountLoginDialog account = waitForDialog(AccountLoginDialog.class);
        // The suggested name is three lowercase letters followed by five digits.
        assertTrue(text(account, "et_account").matches("[a-z]{3}[0-9]{5}"));
        click(account, "iv_back");
        bind = waitForDialog(BindPhoneDialog.class);
        assertEquals("13900000002", text(bind, "et_phone"));
        assertEquals(code, text(bind, "et_code"));
        click(bind, "btn_next");   // the same code still passes
        account = waitForDialog(AccountLoginDialog.class);
        type(account, "et_account", "ab");
        type(account, "et_pwd", "secret2");
        click(account, "btn_login_reg");
        waitForToast("用户名格式不正确");   // refused by the server: the dialog stays for another name
        assertTrue(account.isShowing());
        type(account, "et_account", "bob_bound");
        type(account, "et_pwd", "secret2");
        click(account, "btn_login_reg");
        // A successful bind with a name and password is reported as code 3.
        waitForCode(3);

        waitForToast("账号密码已截图保存到相册");
        Map<String, String> stored = server.account("bob_bound");
        // indexOf finds the first code 2, the guest login, so this shows the guest's uid carried
        // over to the new named account.
        assertEquals(stored.get("uid"), ((GardaTroUserInfo) data.get(codes.indexOf(2))).getUid());
        assertEquals("13900000002", stored.get("mobile"));
        assertEquals("1", stored.get("flag"));
        assertEquals(CommonUtils.md5("secret2"), stored.get("password"));
        // The guest's name no longer exists on the server once it has become bob_bound.
        assertNull(server.account(guest));

        login("bob_bound", "secret2");
        assertEquals("bob_bound", lastUser());
    }

    @Test
    public void namedAccountBindsAPhone() {
        // An empty mobile makes the bind prompt follow this named login.
        server.addAccount("carol01", CommonUtils.md5("secret3"), "");
        login("carol01", "secret3");
        BindPromptDialog prompt = waitForDialog(BindPromptDialog.class);
        // The prompt's label differs from the guest case checked above.
        assertEquals("账户", text(prompt, "tv_account"));
        click(prompt, "btn_im_bind");
        BindPhoneDialog bind = waitForDialog(BindPhoneDialog.class);
        // A named account skips the name step, so the dialog's button finishes instead of moving
        // on.
        assertEquals("完成", text(bind, "btn_next"));
        sendCode(bind, "13900000003");
        click(bind, "btn_next");

        waitForToast("手机绑定成功");
        assertFalse(bind.isShowing());
        // The local session learns of the phone as well as the server.
        assertTrue(SdkState.sessionManager.hasMobile());
        assertEquals("13900000003", server.account("carol01").get("mobile"));
        assertEquals("1", server.account("carol01").get("flag"));
    }
}
