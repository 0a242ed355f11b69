/*
 * Turns the order result into ZfbHandler messages: message 0 goes first to close the progress
 * dialog, then for payChannelType "zfb_qr" the poststr goes out under what 2 as a QR code URL, and
 * otherwise PayTask.pay runs the Alipay payment and its result string goes out under what 1.
 */
package com.gardatro.sdk.payment;

import android.os.Bundle;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.gardatro.sdk.ResultCallback;
import com.gardatro.sdk.model.SdkResult;
import com.gardatro.sdk.util.ResourceUtils;

/**
 * @Description: 支付宝请求订单回调
 */
final class ZfbOrderCallback extends ResultCallback {

    private final GardaTroZFB owner;

    ZfbOrderCallback(GardaTroZFB owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(SdkResult result, Bundle data) {
        owner.handler.sendEmptyMessage(0);
        if (result.isOK()) {
            String info = GardaTroZFB.getPostStr(data);

            Message msg = Message.obtain();
            if ("zfb_qr".equals(owner.payChannelType)) {
                msg.obj = info;
                msg.what = 2;
            } else {
                PayTask payTask = new PayTask(owner.activity);
                msg.obj = payTask.pay(info, true);
                msg.what = 1;
            }
            owner.handler.sendMessage(msg);
        } else {
            // A failed order is reported here, not through the handler, and message 0 still closes
            // the dialog.
            if (owner.listener != null) {
                owner.listener.callBack(-4, owner.activity.getString(ResourceUtils.getStringRes("ly_code_order_err")));
            }
        }
    }

}
