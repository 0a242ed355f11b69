package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for Alipay's client (billing, not rebuilt). pay answers with the result string that Alipay
 * gives, unpaid (6001, cancelled by the user) unless a test's own call set another status.
 */
public class PayTask {
    private static String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    /** A test's own call: the status that the next payments answer, e.g. "9000" for paid. */
    public static void setResultStatus(String status) {
        resultStatus = status;
    }

    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={" + resultStatus + "};memo={};result={" + orderInfo + "}";
    }
}
