/*
 * Builds and sends the SDK's account and payment requests, one form bundle per call, each posted
 * asynchronously through HttpClient to a URL from ApiUrls. fillCommonParams adds the shared game,
 * device and session fields. Each request hands the reply to a callback class that parses it and
 * reports to the caller's ResultCallback. init must run before any request, because several common
 * fields read context. Password fields pass through CommonUtils.md5 before they go into a bundle.
 */
package com.gardatro.sdk.account;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.gardatro.gamesdk.model.GardaTroPayInfo;
import com.gardatro.sdk.ApiUrls;
import com.gardatro.sdk.EventCallback;
import com.gardatro.sdk.GardaTroSdk;
import com.gardatro.sdk.ResultCallback;
import com.gardatro.sdk.SdkState;
import com.gardatro.sdk.util.CommonUtils;
import com.gardatro.sdk.util.DeviceUtils;
import com.gardatro.sdk.view.activity.GardaTroPayActivity;

public final class UserApiClient {
    /**
     * Null until init runs; used for the IP, MAC, Wi-Fi, version-name and package lookups.
     */
    private Context context;

    /**
     * Returns UserApiClientHolder's shared instance, which has a context only after init.
     */
    public static UserApiClient getInstance() {
        return UserApiClientHolder.instance;
    }

    public final void init() {
        this.context = GardaTroSdk.getInstance().getmContext();
    }

    /**
     * Adds the fields every request shares, with token only when the session has one. Keys put
     * after this call replace these ones, as requestDeviceLogin and requestResetPassword do.
     */
    private void fillCommonParams(Bundle bundle) {
        bundle.putString("src", SdkState.gameId);
        bundle.putString("timestamp", CommonUtils.getTimestamp());
        bundle.putString("adChannelId", SdkState.advertiseId);
        bundle.putString("ip", DeviceUtils.getIpAddress(this.context));
        bundle.putString("deviceId", DeviceUtils.getDeviceId());
        bundle.putString("deviceType", "1");
        bundle.putString("deviceModel", DeviceUtils.getModel());
        bundle.putString("macAdress", DeviceUtils.getMacAddress(this.context));
        bundle.putString("osVersion", DeviceUtils.getOsVersion());
        bundle.putString("sdkVersion", "2.1.2");
        bundle.putString("gameVersion", CommonUtils.getVersionName(this.context));
        bundle.putString("bundleId", CommonUtils.getPackageName(this.context));
        bundle.putString("wifiSsid", DeviceUtils.getWifiSsid(this.context));
        if (!CommonUtils.isEmpty(SdkState.sessionManager.getToken())) {
            bundle.putString("token", SdkState.sessionManager.getToken());
        }
    }

    /**
     * Creates an order. Both amount and quantity take payInfo.getMoney(), so 600 gives amount 600
     * and quantity 600, and coinPay is always 0.
     */
    public final void requestPay(String payChannel, String channelId, String orderType, GardaTroPayInfo payInfo, ResultCallback callback) {
        Bundle bundle = new Bundle();
        bundle.putString("partner", SdkState.partner);
        bundle.putString("orderType", orderType);
        bundle.putString("payChannel", payChannel);
        bundle.putString("channelId", channelId);
        bundle.putString("ext", payInfo.getCallbackInfo());
        bundle.putString("currency", "11");
        bundle.putString("product", "game_" + SdkState.gameId);
        bundle.putString("orderId", payInfo.getOrderId());
        bundle.putInt("amount", payInfo.getMoney());
        bundle.putInt("coinPay", 0);
        bundle.putInt("quantity", payInfo.getMoney());
        bundle.putString("serverId", SdkState.sessionToken);
        bundle.putString("notify", payInfo.getCallbackUrl());
        bundle.putString("return", payInfo.getReturnUrl());
        // lyOrderId is the id that PayCallback stored from the last successful order, sent only
        // when set.
        if (!CommonUtils.isEmpty(GardaTroPayActivity.lyOrderId)) {
            bundle.putString("lyOrderId", GardaTroPayActivity.lyOrderId);
        }
        // goodsId is optional and left out when empty, while goodsName is always sent.
        if (!CommonUtils.isEmpty(payInfo.getGoodsId())) {
            bundle.putString("goodsId", payInfo.getGoodsId());
        }
        bundle.putString("goodsName", payInfo.getGoodsName());
        this.fillCommonParams(bundle);
        new HttpClient().postAsync(ApiUrls.createOrderUrl, bundle, new PayCallback(this, callback));
    }

    /**
     * Shared by phone binding and account binding. Each optional field is sent only when not
     * empty, smscode is always sent, and the password goes through md5 first.
     */
    private void requestBind(String phone, String userName, String smsCode, String password, ResultCallback callback) {
        Bundle bundle = new Bundle();
        if (!CommonUtils.isEmpty(SdkState.sessionManager.getVToken())) {
            bundle.putString("vtoken", SdkState.sessionManager.getVToken());
        }

        if (!CommonUtils.isEmpty(userName)) {
            bundle.putString("uname", userName);
        }

        bundle.putString("smscode", smsCode);
        if (!CommonUtils.isEmpty(password)) {
            bundle.putString("password", CommonUtils.md5(password));
        }

        if (!CommonUtils.isEmpty(phone)) {
            bundle.putString("phone", phone);
        }

        this.fillCommonParams(bundle);
        new HttpClient().postAsync(ApiUrls.bindPhoneUrl, bundle, new BindCallback(this, callback));
    }

    public final void requestBindPhone(String phone, String smsCode, ResultCallback callback) {
        // Clearing the vtoken first keeps it out of the bundle, and the isEmpty check drops the
        // empty user name.
        SdkState.sessionManager.setVToken("");
        this.requestBind(phone, "", smsCode, null, callback);
    }

    /**
     * The reply goes to PasswordCallback, which passes on the status and no data.
     */
    public final void requestChangePassword(String oldPassword, String newPassword, ResultCallback callback) {
        Bundle bundle = new Bundle();
        this.fillCommonParams(bundle);
        bundle.putString("oldpwd", CommonUtils.md5(oldPassword));
        bundle.putString("newpwd", CommonUtils.md5(newPassword));
        new HttpClient().postAsync(ApiUrls.updatePwdByOldUrl, bundle, new PasswordCallback(this, callback));
    }

    public final void requestLoginByPassword(String userName, String password, ResultCallback callback) {
        String encrypted = CommonUtils.md5(password);
        Bundle bundle = new Bundle();
        bundle.putString("uname", userName);
        bundle.putString("password", encrypted);
        this.fillCommonParams(bundle);
        new HttpClient().postAsync(ApiUrls.loginUrl, bundle, this.createCallback(callback));
    }

    /**
     * ParseResultCallback handles the reply to the real-name request.
     */
    public final void requestRealName(String realName, String idCardNumber, ResultCallback callback) {
        Bundle bundle = new Bundle();
        bundle.putString("cnname", realName);
        bundle.putString("cardnum", idCardNumber);
        this.fillCommonParams(bundle);
        new HttpClient().postAsync(ApiUrls.setIdentifyCardUrl, bundle, new ParseResultCallback(this, callback));
    }

    /**
     * The reply goes to UserLimitCallback, which fills the session's UserLimit before reporting
     * the status.
     */
    public final void requestConfig(ResultCallback callback) {
        Bundle bundle = new Bundle();
        this.fillCommonParams(bundle);
        new HttpClient().postAsync(ApiUrls.userLimitUrl, bundle, new UserLimitCallback(this, callback));
    }

    /**
     * Only types 1 and 2 send anything. Type 1 posts the phone, with the session token as vtoken,
     * to the visitor check URL; type 2 posts uname to the phone check URL. Any other type returns
     * without a request, and the callback is never called.
     */
    public final void requestCheckSmsCode(String account, String smsCode, int type, ResultCallback callback) {
        if (type == 1 || type == 2) {
            Bundle bundle = new Bundle();
            bundle.putString("smscode", smsCode);
            String url = ApiUrls.checkPhoneSmsUrl;
            if (type == 1) {
                bundle.putString("vtoken", SdkState.sessionManager.getToken());
                bundle.putString("phone", account);
                url = ApiUrls.checkVisitorSmsUrl;
            } else {
                bundle.putString("uname", account);
            }

            this.fillCommonParams(bundle);
            new HttpClient().postAsync(url, bundle, new TokenSaveCallback(this, callback));
        }
    }

    /**
     * fillCommonParams runs first, so a non-empty deviceId argument replaces the device's own id;
     * an empty one keeps the common value.
     */
    public final void requestDeviceLogin(String deviceId, ResultCallback callback) {
        Bundle bundle = new Bundle();
        this.fillCommonParams(bundle);
        if (!TextUtils.isEmpty(deviceId)) {
            bundle.putString("deviceId", deviceId);
        }

        bundle.putString("deviceType", "1");
        new HttpClient().postAsync(ApiUrls.visitorUrl, bundle, this.createCallback(callback));
    }

    /**
     * Sends blank email, mobile and gender. regip repeats the IP that the common ip field also
     * carries.
     */
    public final void requestRegister(String userName, String password, ResultCallback callback) {
        String encrypted = CommonUtils.md5(password);
        String ip = DeviceUtils.getIpAddress(this.context);
        Bundle bundle = new Bundle();
        bundle.putString("uname", userName);
        bundle.putString("password", encrypted);
        bundle.putString("email", "");
        bundle.putString("mobile", "");
        bundle.putString("gender", "");
        bundle.putString("regip", ip);
        this.fillCommonParams(bundle);
        CommonUtils.putSdkInfo(bundle);
        new HttpClient().postAsync(ApiUrls.userRegUrl, bundle, this.createCallback(callback));
    }

    /**
     * Login, register, device-login and user-info replies go through PlainSessionCallback; logout
     * uses PersistentSessionCallback instead.
     */
    private EventCallback createCallback(ResultCallback resultCallback) {
        return new PlainSessionCallback(this, resultCallback);
    }

    public final void requestUserInfo(ResultCallback resultCallback) {
        Bundle bundle = new Bundle();
        this.fillCommonParams(bundle);
        CommonUtils.putSdkInfo(bundle);
        new HttpClient().postAsync(ApiUrls.checkLoginUrl, bundle, this.createCallback(resultCallback));
    }

    public final void requestLogout(ResultCallback callback) {
        Bundle bundle = new Bundle();
        fillCommonParams(bundle);
        CommonUtils.putSdkInfo(bundle);
        new HttpClient().postAsync(ApiUrls.logoutUrl, bundle, new PersistentSessionCallback(this, callback));
    }

    public final void requestUnbindMobile(String phone, String verifyCode, ResultCallback callback) {
        Bundle bundle = new Bundle();
        bundle.putString("mobile", phone);
        bundle.putString("smscode", verifyCode);
        fillCommonParams(bundle);
        new HttpClient().postAsync(ApiUrls.unbindPhoneUrl, bundle, new UnbindCallback(this, callback));
    }

    /**
     * Flag 3 picks the unbind URL with mobile and uid, flag 2 the reset-password URL with uname,
     * and flag 1 the default bind URL with mobile and uid. Any other flag still posts to the bind
     * URL, with only the common fields.
     */
    public final void requestVerifyCode(String account, int vcodeFlag, ResultCallback callback) {
        Bundle bundle = new Bundle();
        String path = ApiUrls.sendBindSmsUrl;

        if (3 == vcodeFlag) {
            bundle.putString("mobile", account);
            bundle.putString("uid", SdkState.sessionManager.getUid());
            path = ApiUrls.sendUnbindSmsUrl;
        } else if (2 == vcodeFlag) {
            bundle.putString("uname", account);
            path = ApiUrls.sendResetPwdSmsUrl;
        } else if (1 == vcodeFlag) {
            bundle.putString("mobile", account);
            bundle.putString("uid", SdkState.sessionManager.getUid());
        }
        fillCommonParams(bundle);
        new HttpClient().postAsync(path, bundle, new SmsCodeCallback(this, callback));
    }

    /**
     * Token is put after fillCommonParams, so the vtoken replaces any session token the common
     * fields added.
     */
    public final void requestResetPassword(String password, ResultCallback callback) {
        Bundle bundle = new Bundle();
        bundle.putString("password", CommonUtils.md5(password));
        fillCommonParams(bundle);
        bundle.putString("token", SdkState.sessionManager.getVToken());
        new HttpClient().postAsync(ApiUrls.gameForgetPwdUrl, bundle, new ResetPasswordCallback(this, callback));
    }

    /**
     * Binds by user name: phone is passed as null, and the session vtoken, if set, is kept.
     */
    public final void requestBindAccount(String userName, String smsCode, String password, ResultCallback callback) {
        requestBind(null, userName, smsCode, password, callback);
    }
}
