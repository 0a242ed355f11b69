package com.gardatro.sdk.payment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.bramelio.plugin.api.BramelioPlugin;
import com.bramelio.plugin.log.LogUtils;
import com.bramelio.plugin.manager.route.impl.ReceivePayResult;
import com.gardatro.gamesdk.listener.IGardaTroListener;
import com.gardatro.gamesdk.model.GardaTroPayInfo;
import com.gardatro.sdk.account.UserApiClient;
import com.gardatro.sdk.pay.PayProcessor;

import org.json.JSONObject;

/**
 * Pay processor for the bramelio channel. It requests an order, then NowPayHandler either passes
 * the post string to the plugin or shows a QR page. The plugin's result reaches the listener
 * through payResultReceiver.
 */
public class GardaTroNOWPAY implements PayProcessor {

    Activity activity;
    Handler handler = new NowPayHandler(this,Looper.getMainLooper());
    IGardaTroListener listener;
    BramelioPlugin bramelioPlugin;
    ReceivePayResult payResultReceiver = new NowPayResultReceiver(this);
    String payChannelType;

    @Override
    public void pay(Activity activity, GardaTroPayInfo payInfo, Bundle orderParams, IGardaTroListener listener) {

        this.activity = activity;
        this.listener = listener;
        payChannelType = orderParams.getString("payChannelType");
        LogUtils.J = true;
        // The plugin is initialised with the current activity on each pay call, before the order
        // request whose handler uses bramelioPlugin.
        bramelioPlugin = BramelioPlugin.getInstance().init(activity);
        UserApiClient.getInstance().requestPay(orderParams.getString("payChannel"),
                payChannelType, orderParams.getString("orderType"),payInfo, new NowPayOrderCallback(this));
    }

    /**
     * Returns "" when payParam is missing, is not JSON or has no poststr, so callers must treat an
     * empty string as failure.
     */
    static String getPostStr(Bundle result) {
        String postStr = "";
        try {
            JSONObject data = new JSONObject(result.getString("payParam"));
            postStr = data.getString("poststr");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return postStr;
    }

    /**
     * Same rules as getPostStr, but reads the tn field.
     */
    static String getTn(Bundle result) {
        String tn = "";
        try {
            JSONObject data = new JSONObject(result.getString("payParam"));
            tn = data.getString("tn");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tn;
    }
}
