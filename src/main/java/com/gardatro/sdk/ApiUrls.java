/*
 * Builds every server address by appending a fixed path to one base address, and keeps the results
 * in public static fields that other classes read. The static initializer fills them from a
 * default base, so no field is null once the class is loaded. setBaseUrl rewrites all of them
 * together, and GardaTroSdk.init calls it when the "apiUrl" setting is present.
 */
package com.gardatro.sdk;

/**
 * The server's addresses, all on one base address that the "apiUrl" setting of GardaTroSdk.init gives.
 */
public final class ApiUrls {
    public static String payBaseUrl;
    public static String userLimitUrl;
    public static String userRegUrl;
    public static String loginUrl;
    public static String visitorUrl;
    public static String checkLoginUrl;
    public static String logoutUrl;
    public static String bindPhoneUrl;
    public static String unbindPhoneUrl;
    public static String sendBindSmsUrl;
    public static String sendUnbindSmsUrl;
    public static String sendResetPwdSmsUrl;
    public static String checkPhoneSmsUrl;
    public static String checkVisitorSmsUrl;
    public static String gameForgetPwdUrl;
    public static String updatePwdByOldUrl;
    public static String setIdentifyCardUrl;
    public static String payInitUrl;
    public static String createOrderUrl;
    public static String qOrderUrl;
    public static String createQrUrl;

    static {
        // Runs once, on first use of the class, so the addresses hold the default until a later
        // setBaseUrl replaces them.
        setBaseUrl("http://sdk-vendor.example");
    }

    public static void setBaseUrl(String base) {
        payBaseUrl = base + "/pay";
        userLimitUrl = base + "/user/limit";
        userRegUrl = base + "/user/reg";
        loginUrl = base + "/user/login";
        visitorUrl = base + "/user/visitor";
        checkLoginUrl = base + "/user/checkLogin";
        logoutUrl = base + "/user/logout";
        bindPhoneUrl = base + "/user/bindPhone";
        unbindPhoneUrl = base + "/user/unbindPhone";
        sendBindSmsUrl = base + "/sms/sendBind";
        sendUnbindSmsUrl = base + "/sms/sendUnbind";
        sendResetPwdSmsUrl = base + "/sms/sendResetPwd";
        checkPhoneSmsUrl = base + "/sms/checkPhone";
        checkVisitorSmsUrl = base + "/sms/checkVisitor";
        gameForgetPwdUrl = base + "/user/forgetPwd";
        updatePwdByOldUrl = base + "/user/updatePwd";
        setIdentifyCardUrl = base + "/user/setIdentifyCard";
        payInitUrl = payBaseUrl + "/init";
        createOrderUrl = payBaseUrl + "/createOrder";
        qOrderUrl = payBaseUrl + "/qOrder";
        createQrUrl = payBaseUrl + "/createQr";
    }
}
