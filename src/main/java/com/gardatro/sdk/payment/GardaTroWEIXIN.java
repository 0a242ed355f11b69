/*
 * Starts a WeChat payment: pay keeps the activity and listener, then requests an order whose
 * WeixinOrderCallback forwards the outcome to WeixinHandler on the main looper, which reads those
 * fields back.
 */
package com.gardatro.sdk.payment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.gardatro.gamesdk.listener.IGardaTroListener;
import com.gardatro.gamesdk.model.GardaTroPayInfo;
import com.gardatro.sdk.account.UserApiClient;
import com.gardatro.sdk.pay.PayProcessor;

import org.json.JSONObject;

public class GardaTroWEIXIN implements PayProcessor {

    Activity activity;
    Handler handler = new WeixinHandler(this,Looper.getMainLooper());
    IGardaTroListener listener;
    private String payChannelType;

    @Override
    public void pay(Activity activity, GardaTroPayInfo payInfo, Bundle orderParams, IGardaTroListener listener) {

        this.activity = activity;
        this.listener = listener;
        payChannelType=orderParams.getString("payChannelType");
        UserApiClient.getInstance().requestPay(orderParams.getString("payChannel"),
                payChannelType, orderParams.getString("orderType"),payInfo, new WeixinOrderCallback(this));
    }

    /**
     * payParam holds a JSON string under "params" that in turn holds tn, so
     * {"params":"{\"tn\":\"T1\"}"} yields "T1"; a null bundle, a missing key or bad JSON yields
     * "".
     */
    static String getTn(Bundle result) {
        String tn = "";
        if (result != null) {
            try {
                JSONObject data = new JSONObject(result.getString("payParam"));

                data = new JSONObject(data.getString("params"));
                tn = data.getString("tn");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return tn;
    }
}
