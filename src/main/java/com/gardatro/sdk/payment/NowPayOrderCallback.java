/*
 * Routes the order result for GardaTroNOWPAY: on success the data bundle goes to NowPayHandler
 * under what 2 when payChannelType is "weixin_qr" and under what 1 otherwise, while a failed order
 * is reported to the listener with -4 directly, without the handler.
 */
package com.gardatro.sdk.payment;

import android.os.Bundle;
import android.os.Message;

import com.gardatro.sdk.ResultCallback;
import com.gardatro.sdk.model.SdkResult;
import com.gardatro.sdk.util.ResourceUtils;

final class NowPayOrderCallback extends ResultCallback {

    private final GardaTroNOWPAY owner;

    NowPayOrderCallback(GardaTroNOWPAY owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(SdkResult result, Bundle data) {
        owner.handler.sendEmptyMessage(0);
        if (result.isOK()) {
            Message msg = Message.obtain();
            msg.obj = data;
            // A null payChannelType falls to what 1.
            if ("weixin_qr".equals(owner.payChannelType)) {
                msg.what = 2;
            } else {
                msg.what = 1;
            }
            owner.handler.sendMessage(msg);
        } else {
            if (owner.listener != null) {
                owner.listener.callBack(-4, owner.activity.getString(ResourceUtils.getStringRes("ly_code_order_err")));
            }
        }
    }
}
