/*
 * Drives the SDK's pay flow end to end under Robolectric. Each test logs a seeded account in and
 * has the game call pay. It then starts the pay screen the SDK asked for and taps a channel.
 * Finally it asserts on the order the server recorded and on the code and message the game's
 * listener got last. Pages opened for a result are started by hand in page and their results
 * handed back in back, with lastStarted carrying the intent between them, so page must run before
 * back. Billing answers come from static statuses that tests raise to get a paid result and
 * resetBilling restores.
 */
package com.gardatro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.bramelio.plugin.api.BramelioPlugin;
import com.gardatro.gamesdk.model.GardaTroPayInfo;
import com.gardatro.sdk.util.CommonUtils;
import com.gardatro.sdk.util.ResourceUtils;
import com.gardatro.sdk.view.activity.GardaTroPayActivity;
import com.gardatro.sdk.view.activity.ScancodeH5Activity;
import com.gardatro.sdk.widget.dialog.AccountListLoginDialog;
import com.gardatro.sdk.widget.dialog.BindPhoneDialog;
import com.gardatro.sdk.widget.dialog.RealNameAuthDialog;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.Map;

/** The pay flows, from GardaTroSdk.pay through the pay screens and processors to the game's listener. */
public class PayTest extends SdkTestBase {
    /**
     * ID seeded by the default login, so pay gets past the identity checks and shows the channel
     * list; tests that pass null instead get the real-name or bind-phone prompts.
     */
    private static final String ADULT_ID = "110101199001011234";

    @After
    public void resetBilling() {
        // These statuses are statics on the PayTask and BramelioPlugin classes, so a test that set
        // 9000 or 00 would leave later tests seeing paid answers unless they are put back to the
        // unpaid defaults here.
        PayTask.setResultStatus("6001");
        BramelioPlugin.setRespCode("02");
    }

    // ---- helpers ----

    /** Seeds the account (with an ID when idCard is set), starts the SDK and logs in on the login dialog. */
    private void login(Bundle settings, String uname, String mobile, String idCard) {
        // The server stores the MD5 of secret1, the same password typed into the dialog below, so
        // the login succeeds.
        server.addAccount(uname, CommonUtils.md5("secret1"), mobile);
        if (idCard != null) {
            server.identify(uname, idCard);
        }
        init(settings);
        GardaTroSdk.getInstance().login();
        AccountListLoginDialog dialog = waitForDialog(AccountListLoginDialog.class);
        type(dialog, "et_account", uname);
        type(dialog, "et_pwd", "secret1");
        click(dialog, "btn_into_game");
        // Waits for code 2, the login answer, then clears it so result and codes.isEmpty in the
        // tests see only what pay produced.
        waitForCode(2);
        forget();
    }

    /** Forgets what the listener got so far. */
    private void forget() {
        codes.clear();
        data.clear();
    }

    private void login(Bundle settings) {
        // Default payer: a named account with a phone and ADULT_ID.
        login(settings, "payer01", "13800000001", ADULT_ID);
    }

    /** The game pays for two "金币" at 12.34 yuan; the system starts the pay screen. */
    private GardaTroPayActivity pay(int money) {
        GardaTroPayInfo info = new GardaTroPayInfo();
        // Money is in fen: pay(1234) shows 12.34元 on the screen and sends amount 1234 with the
        // order.
        info.setMoney(money);
        info.setCount(2);
        info.setGoodsName("金币");
        info.setGoodsId("g-7");
        info.setOrderId("cp-42");
        info.setCallbackInfo("ext-info");
        info.setCallbackUrl("http://game.invalid/notify");
        info.setReturnUrl("http://game.invalid/return");
        GardaTroSdk.getInstance().pay(game, info);
        // GardaTroSdk.pay only asks for the pay Activity; startNext builds it with setup so its
        // onCreate, and the channel request that follows, run.
        return (GardaTroPayActivity) startNext();
    }

    /** The channel list once the server's answer is shown. */
    private AdapterView<?> channels(GardaTroPayActivity pay) {
        AdapterView<?> grid = (AdapterView<?>) view(pay, "ly_pay_cp_list");
        // The adapter is filled once the server's channel answer arrives on another thread, so
        // this idles the looper until it has rows.
        waitFor("channel list", () -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        return grid;
    }

    /** Taps the row of the grid that shows the given name. */
    private static void tap(AdapterView<?> grid, String name) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Rows are built from the adapter rather than read from the grid's children, so a row
            // is found even if the grid never laid it out; performItemClick then passes i as both
            // position and id to the pay screen's listener.
            View row = grid.getAdapter().getView(i, null, grid);
            if (name.equals(((TextView) row.findViewById(ResourceUtils.getIdRes("tv_name"))).getText().toString())) {
                assertTrue(grid.performItemClick(row, i, i));
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** The code and text that the game's listener got last, once it got one. */
    private String result(int code) {
        waitForCode(code);
        // lastIndexOf picks the newest answer with that code, e.g. the second -4 when one test
        // gets two; codes and data grow in step, so the index fits both lists.
        return (String) data.get(codes.lastIndexOf(code));
    }

    /** The system starts the page that the pay screen asked for with a result (Robolectric keeps one list for all). */
    private ScancodeH5Activity page(int requestCode) {
        waitFor("page", () -> {
            // Peeks rather than takes, so waiting consumes nothing until the head of the queue is
            // the ScancodeH5Activity.
            IntentForResult next = shadowOf(game).peekNextStartedActivityForResult();
            return next != null && next.intent.getComponent() != null
                    && ScancodeH5Activity.class.getName().equals(next.intent.getComponent().getClassName());
        });
        IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
        // The request code tells which flow opened the page: 1000 for the QR pages and 1001 for
        // the WeChat H5 page in these tests.
        assertEquals(requestCode, started.requestCode);
        // Kept so back can answer against the same intent.
        lastStarted = started;
        return Robolectric.buildActivity(ScancodeH5Activity.class, started.intent).setup().get();
    }

    private IntentForResult lastStarted;

    /** The page has finished: its result goes back to the pay screen. */
    private void back(GardaTroPayActivity pay, Activity page) {
        assertTrue(page.isFinishing());
        // The pay screen and the page were built separately, so nothing delivers the page's result
        // code and intent to the pay screen unless they are handed over here.
        shadowOf(pay).receiveResult(lastStarted.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
    }

    private static WebView webView(ScancodeH5Activity page) throws Exception {
        // webView is a private field read by reflection so its shadow can report what was loaded;
        // renaming the field breaks these tests only at runtime.
        java.lang.reflect.Field field = ScancodeH5Activity.class.getDeclaredField("webView");
        field.setAccessible(true);
        return (WebView) field.get(page);
    }

    // ---- 1. channel list ----

    @Test
    public void channelListShowsTheOrderAndStartsTheTappedChannelOnce() throws Exception {
        login(settings());
        GardaTroPayActivity pay = pay(1234);
        AdapterView<?> grid = channels(pay);

        assertEquals("金币", text(pay, "tv_order_name"));
        assertEquals("12.34元", text(pay, "tv_order_money"));
        // Default settings give four rows; the tencent payChannel setting gives two, as in the
        // switch-screen test.
        assertEquals(4, grid.getAdapter().getCount());
        tap(grid, "微信扫码");
        // A repeated tap, and a tap on another channel, while the first order is under way must
        // not create another order.
        tap(grid, "微信扫码");
        tap(grid, "支付宝");
        page(1000);
        Map<String, String> order = server.lastOrder();
        assertEquals("nowPay", order.get("payChannel"));
        assertEquals("weixin_qr", order.get("channelId"));
        // Sleeps and idles so any request a later tap might have sent has reached the server
        // before the order ids are compared.
        Thread.sleep(500);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(order.get("orderId"), server.lastOrder().get("orderId"));
        // No listener answer: the payment stays open while the QR page shows.
        assertTrue(codes.isEmpty());
    }

    @Test
    public void namedAccountWithoutIdIsSentToRealNameAuth() {
        // Empty phone and no ID on a named account: pay answers -4, toasts and shows the real-name
        // dialog, and no order is created.
        login(settings(), "named01", "", null);
        pay(1234);
        assertEquals("未实名认证", result(-4));
        assertEquals("请先实名认证", ShadowToast.getTextOfLatestToast());
        waitForDialog(RealNameAuthDialog.class);
        assertNull(server.lastOrder());
    }

    @Test
    public void guestWithoutIdIsSentToBindAPhone() {
        // The same missing ID on a guest account leads to the bind-phone dialog instead.
        login(settings(), "ly00000001", "", null);
        pay(1234);
        assertEquals("未绑定手机", result(-4));
        assertEquals("请先绑定手机", ShadowToast.getTextOfLatestToast());
        assertEquals("下一步", text(waitForDialog(BindPhoneDialog.class), "btn_next"));
    }

    @Test
    public void minorIsRefusedAndAFailedListEndsThePayScreen() {
        // The year digits are ten years before the current year, so the holder is under age
        // whenever the test runs.
        login(settings(), "young01", "13800000002", "110101" + (java.time.LocalDate.now().getYear() - 10) + "01011234");
        GardaTroPayActivity pay = pay(1234);
        assertEquals("未成年不能支付", result(-4));
        assertTrue(pay.isFinishing());

        // With the server stopped the channel request fails, which must also end the pay screen
        // with -4; forget keeps the earlier -4 out of the check.
        server.stop();
        forget();
        pay = pay(1234);
        assertEquals("支付列表获取失败", result(-4));
        assertTrue(pay.isFinishing());
    }

    // ---- 2. Alipay ----

    @Test
    public void alipayCreatesTheOrderAndReportsWhatPayTaskAnswers() {
        // A guest with an ID but no phone may pay, and after a success gets the bind-phone dialog.
        login(settings(), "ly00000002", "", ADULT_ID);
        tap(channels(pay(1234)), "支付宝");
        // PayTask's default status 6001 is reported as a user cancel with -4.
        assertEquals("用户取消支付", result(-4));
        Map<String, String> order = server.lastOrder();
        assertEquals("zfb", order.get("payChannel"));
        assertEquals("zfb", order.get("channelId"));
        assertEquals("1234", order.get("amount"));
        assertEquals("cp-42", order.get("cpOrderId"));
        assertEquals("ext-info", order.get("ext"));
        assertEquals("金币", order.get("goodsName"));
        assertEquals("g-7", order.get("goodsId"));
        assertEquals("http://game.invalid/notify", order.get("notify"));
        assertEquals("http://game.invalid/return", order.get("return"));
        // partner comes from the bundle built by settings().
        assertEquals("p1", order.get("partner"));

        // 9000 makes the next PayTask answer paid; the second pay reuses the same login.
        PayTask.setResultStatus("9000");
        GardaTroPayActivity pay = pay(1234);
        tap(channels(pay), "支付宝");
        assertEquals("支付成功", result(4));
        assertTrue(pay.isFinishing());
        // a guest without a phone: the bind-phone dialog
        assertEquals("下一步", text(waitForDialog(BindPhoneDialog.class), "btn_next"));
    }

    @Test
    public void alipayQrPageShowsTheOrderCodeAndClosingItEndsThePayment() throws Exception {
        login(settings());
        GardaTroPayActivity pay = pay(1234);
        tap(channels(pay), "支付宝扫码");
        ScancodeH5Activity page = page(1000);
        Map<String, String> order = server.lastOrder();
        assertEquals("zfb_qr", order.get("channelId"));
        // The order number, the amount in yuan and the goods name go UTF-8 URL-encoded into a link
        // on ApiUrls.createQrUrl inside the HTML the page loads as data.
        String code = "out_trade_no=" + order.get("orderId") + "&total_amount=12.34&subject=金币";
        assertTrue(shadowOf(webView(page)).getLastLoadData().data
                .contains(ApiUrls.createQrUrl + "?codeUrl=" + URLEncoder.encode(code, "utf-8")));
        assertEquals("支付宝扫码支付", text(page, "tv_title"));

        // Closing the page finishes it, and the pay screen then reports code 5 rather than success
        // or failure.
        view(page, "iv_close").performClick();
        back(pay, page);
        assertEquals("操作完成", result(5));
    }

    // ---- 3. WeChat ----

    /** Pays with WeChat up to the return from WeChat, marking the order paid first when asked. */
    private void wechat(boolean paid) throws Exception {
        GardaTroPayActivity pay = pay(1234);
        tap(channels(pay), "微信");
        ScancodeH5Activity page = page(1001);
        String orderId = server.lastOrder().get("orderId");
        WebView web = webView(page);
        // The H5 page loads the server's pay page for this order, sending ApiUrls.payBaseUrl as
        // Referer.
        assertEquals(server.baseUrl() + "/pay/h5?orderId=" + orderId, shadowOf(web).getLastLoadedUrl());
        assertEquals(ApiUrls.payBaseUrl, shadowOf(web).getLastAdditionalHttpHeaders().get("Referer"));
        // the page hands over to WeChat, which comes back
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=" + orderId);
        IntentForResult wechat = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(1001, wechat.requestCode);
        if (paid) {
            // Whether the order is marked paid before WeChat returns decides what the server
            // answers to the page's order query.
            server.markPaid(orderId);
        }
        // WeChat returns cancelled with no data; the outcome is taken from the server query, not
        // from this result.
        shadowOf(page).receiveResult(wechat.intent, Activity.RESULT_CANCELED, null);
        // The page finishes once its order query has returned.
        waitFor("order query", page::isFinishing);
        back(pay, page);
    }

    @Test
    public void wechatAsksTheServerWhetherTheOrderWasPaid() throws Exception {
        PackageInfo weixin = new PackageInfo();
        weixin.packageName = "com.tencent.mm";
        weixin.applicationInfo = new ApplicationInfo();
        weixin.applicationInfo.packageName = weixin.packageName;
        // Installing a package with this name lets the SDK see WeChat as present.
        shadowOf(app.getPackageManager()).installPackage(weixin);
        login(settings(), "named02", "", ADULT_ID);
        wechat(false);
        // Unpaid order: -4 with the server's message.
        assertEquals("订单未支付", result(-4));

        wechat(true);
        assertEquals("支付成功", result(4));
        // a named account without a phone: the finishing bind dialog
        assertEquals("完成", text(waitForDialog(BindPhoneDialog.class), "btn_next"));
    }

    // ---- 4. Bramelio ----

    @Test
    public void bramelioPluginGetsThePostStringAndItsAnswerIsReported() {
        Bundle settings = settings();
        // The tencent payChannel setting switches to a layout whose 微信支付 row goes through
        // BramelioPlugin; its rows are tapped right after the screen starts, without waiting for
        // channels.
        settings.putString("payChannel", "tencent");
        login(settings);
        tap((AdapterView<?>) view(pay(1234), "ly_pay_cp_list"), "微信支付");
        // The default respCode 02 is reported as a cancelled trade with -4.
        assertEquals("交易状态:取消", result(-4));
        Map<String, String> order = server.lastOrder();
        assertEquals("nowPay", order.get("payChannel"));
        assertEquals("weixin", order.get("channelId"));
        // the plug-in stand-in logs what it was handed
        assertTrue(ShadowLog.getLogsForTag("bramelio").stream().anyMatch(item -> item.msg.equals(
                "pay:out_trade_no=" + order.get("orderId") + "&total_amount=12.34&subject=金币")));

        // 00 makes the next payment report success with code 4.
        BramelioPlugin.setRespCode("00");
        tap((AdapterView<?>) view(pay(1234), "ly_pay_cp_list"), "微信支付");
        assertEquals("交易状态:成功", result(4));
        // the account's phone is bound: no bind dialog
        assertFalse(ShadowDialog.getLatestDialog() instanceof BindPhoneDialog);
    }

    @Test
    public void wechatQrPageShowsTheTnImage() throws Exception {
        login(settings());
        GardaTroPayActivity pay = pay(1234);
        tap(channels(pay), "微信扫码");
        ScancodeH5Activity page = page(1000);
        // The page's HTML shows the server's QR image for this order as an img src.
        String tn = server.baseUrl() + "/pay/qr?orderId=" + server.lastOrder().get("orderId");
        assertTrue(shadowOf(webView(page)).getLastLoadData().data.contains("src=\"" + tn + "\""));
        assertEquals("微信扫码支付", text(page, "tv_title"));
        // Back on the page ends it as the close icon does, with code 5.
        page.onBackPressed();
        back(pay, page);
        assertEquals("操作完成", result(5));
    }

    @Test
    public void failedOrderEndsThePaymentWithTheOrderError() {
        login(settings());
        // With money 0 the order request fails and pay ends with -4 and the order error.
        tap(channels(pay(0)), "微信扫码");
        assertEquals("订单生成失败,请稍后重试", result(-4));
    }

    // ---- 5. switch screen ----

    @Test
    public void switchScreenShowsTheBillClosesAndChargesTheRebatedAmount() {
        Bundle settings = settings();
        settings.putString("payChannel", "tencent");
        // The rebate of 90 charges 90 percent: 1234 × 90 / 100 = 1110.6, sent as 1110, while the
        // bill still shows ¥ 12.34.
        settings.putInt("rebate", 90);
        login(settings);
        GardaTroPayActivity pay = pay(1234);
        AdapterView<?> grid = (AdapterView<?>) view(pay, "ly_pay_cp_list");
        assertEquals("金币 × 2", text(pay, "ly_pay_bill_text"));
        assertEquals("¥ 12.34", text(pay, "ly_pay_sum_money"));
        assertEquals(2, grid.getAdapter().getCount());
        // Closing this screen before any channel is tapped cancels with -4.
        assertTrue(view(pay, "ly_pay_close").performClick());
        assertEquals("取消支付", result(-4));
        assertTrue(pay.isFinishing());

        forget();
        grid = (AdapterView<?>) view(pay(1234), "ly_pay_cp_list");
        tap(grid, "支付宝");
        assertEquals("用户取消支付", result(-4));
        assertEquals("zfb", server.lastOrder().get("payChannel"));
        assertEquals("1110", server.lastOrder().get("amount"));
    }

    // ---- 6. cancel ----

    @Test
    public void backOrCloseOnTheChannelListCancels() {
        login(settings());
        GardaTroPayActivity pay = pay(1234);
        channels(pay);
        // Back and the close icon both cancel with -4, and neither creates an order.
        pay.onBackPressed();
        assertEquals("取消支付", result(-4));
        assertTrue(pay.isFinishing());

        forget();
        pay = pay(1234);
        channels(pay);
        assertTrue(view(pay, "iv_close").performClick());
        assertEquals("取消支付", result(-4));
        assertTrue(pay.isFinishing());
        assertNull(server.lastOrder());
    }
}
