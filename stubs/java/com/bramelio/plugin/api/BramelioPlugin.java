package com.bramelio.plugin.api;

import android.app.Activity;

import com.bramelio.plugin.log.LogUtils;
import com.bramelio.plugin.manager.route.dto.ResponseParams;
import com.bramelio.plugin.manager.route.impl.ReceivePayResult;

/**
 * Stand-in for the Bramelio pay plug-in (billing, not rebuilt). pay hands the receiver an unpaid answer
 * (respCode "02", cancelled) unless a test's own call set another respCode.
 */
public class BramelioPlugin {
    private static final BramelioPlugin instance = new BramelioPlugin();
    private static String respCode = "02";
    private ReceivePayResult receiver;

    public static BramelioPlugin getInstance() {
        return instance;
    }

    /** A test's own call: the respCode that the next payments answer, e.g. "00" for paid. */
    public static void setRespCode(String code) {
        respCode = code;
    }

    public BramelioPlugin init(Activity activity) {
        return this;
    }

    public BramelioPlugin setCallResultReceiver(ReceivePayResult receiver) {
        this.receiver = receiver;
        return this;
    }

    public void pay(String postStr) {
        LogUtils.i("pay:" + postStr);
        ResponseParams params = new ResponseParams();
        params.respCode = respCode;
        params.errorCode = "";
        params.respMsg = "";
        if (receiver != null) {
            receiver.onBramelioTransResult(params);
        }
    }
}
