/*
 * Handles WeChat order outcomes on the main looper: what 1 carries the order data bundle and opens
 * ScancodeH5Activity with the raw tn, what 0 reports an order error, and any other what is
 * ignored.
 */
package com.gardatro.sdk.payment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.gardatro.sdk.util.ResourceUtils;
import com.gardatro.sdk.view.activity.ScancodeH5Activity;

final class WeixinHandler extends Handler {

    private final GardaTroWEIXIN owner;

    WeixinHandler(GardaTroWEIXIN owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public final void handleMessage(final Message msg) {
        switch (msg.what) {
            case 1:
                Bundle result = (Bundle) msg.obj;
                String tn = GardaTroWEIXIN.getTn(result);
                if (!TextUtils.isEmpty(tn)) {

                    Intent intent = new Intent(owner.activity, ScancodeH5Activity.class);
                    intent.putExtra("title", "微信支付");
                    // Unlike the QR pages, which pass an HTML string with type 1 and request code
                    // 1000, this page gets the tn itself plus orderId, with type 2 and request
                    // code 1001.
                    intent.putExtra("orderId", result.getString("orderId"));
                    intent.putExtra("payInfo", tn);
                    intent.putExtra("type", 2);
                    owner.activity.startActivityForResult(intent, 1001);
                } else {
                    if (owner.listener != null) {
                        // An empty tn is reported as a parameter error rather than an order error.
                        owner.listener.callBack(-4, "参数异常");
                    }
                }
                break;
            case 0:
                if (owner.listener != null) {
                    owner.listener.callBack(-4, owner.activity.getString(ResourceUtils.getStringRes("ly_code_order_err")));
                }
                break;
        }
    }
}
