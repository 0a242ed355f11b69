package com.gardatro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.gardatro.gamesdk.model.GardaTroUserInfo;
import com.gardatro.sdk.util.CommonUtils;
import com.gardatro.sdk.util.SpUtils;
import com.gardatro.sdk.widget.dialog.AccountListLoginDialog;

import org.junit.Test;

public class LoginTest extends SdkTestBase {

    @Test
    public void accountLoginReportsTheUserAndSavesTheAccount() {
        server.addAccount("alice01", CommonUtils.md5("secret1"), "13800000001");
        init(settings());
        GardaTroSdk.getInstance().login();
        AccountListLoginDialog dialog = waitForDialog(AccountListLoginDialog.class);

        type(dialog, "et_account", "alice01");
        type(dialog, "et_pwd", "secret1");
        click(dialog, "btn_into_game");
        waitForCode(2);

        GardaTroUserInfo user = (GardaTroUserInfo) data.get(codes.indexOf(2));
        assertEquals("alice01", user.getUserName());
        assertEquals(server.account("alice01").get("uid"), user.getUid());
        assertFalse(user.getToken().isEmpty());
        assertEquals("secret1", SpUtils.getString("alice01", ""));
        assertEquals("alice01", CommonUtils.getAccounts()[0]);
        assertTrue(SdkState.loggedIn);
    }
}
