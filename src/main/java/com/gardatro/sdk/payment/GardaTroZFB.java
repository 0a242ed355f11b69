/*
 * Starts an Alipay payment: pay shows a progress dialog and requests an order, ZfbOrderCallback
 * either runs the Alipay app payment or takes the QR branch, and ZfbHandler on the main looper
 * dismisses the dialog and reports through listener.
 */
package com.gardatro.sdk.payment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.gardatro.gamesdk.listener.IGardaTroListener;
import com.gardatro.gamesdk.model.GardaTroPayInfo;
import com.gardatro.sdk.account.UserApiClient;
import com.gardatro.sdk.pay.PayProcessor;

import org.json.JSONObject;

/**
 * @Description: 支付宝支付实现类
 */
public class GardaTroZFB implements PayProcessor {

    Activity activity;
    Handler handler = new ZfbHandler(this,Looper.getMainLooper());
    ProgressDialog progressDialog;
    IGardaTroListener listener;
    String payChannelType;

    @Override
    public void pay(Activity activity, GardaTroPayInfo payInfo, Bundle orderParams, IGardaTroListener listener) {

        this.activity = activity;
        this.listener = listener;
        this.payChannelType=orderParams.getString("payChannelType");
        // The dialog stays up until ZfbHandler handles its first message, which ZfbOrderCallback
        // sends before any payment work.
        progressDialog=ProgressDialog.show(activity, null, "订单生成中,请稍后...");
        UserApiClient.getInstance().requestPay(orderParams.getString("payChannel"),
                payChannelType, orderParams.getString("orderType"),payInfo, new ZfbOrderCallback(this));
    }

    /**
     * Any failure, including a null bundle or a missing poststr, is swallowed and yields "".
     */
    static String getPostStr(Bundle result) {
        String postStr = "";
        try {
            JSONObject data = new JSONObject(result.getString("payParam"));
            postStr = data.getString("poststr");
        } catch (Exception e) {

        }
        return postStr;
    }
}
