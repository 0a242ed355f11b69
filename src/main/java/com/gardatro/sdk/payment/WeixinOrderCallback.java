package com.gardatro.sdk.payment;

import android.os.Bundle;

import com.gardatro.sdk.ResultCallback;
import com.gardatro.sdk.model.SdkResult;
import com.gardatro.sdk.util.CommonUtils;

/**
 * Forwards the order outcome to WeixinHandler: the data bundle under what 1 on success, or the
 * SdkResult under what 0, which the handler answers with an order error without reading it.
 */
final class WeixinOrderCallback extends ResultCallback {

    private final GardaTroWEIXIN owner;

    WeixinOrderCallback(GardaTroWEIXIN owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(SdkResult result, Bundle data) {
        if (result.isOK()) {
            CommonUtils.sendMessage(owner.handler, data, 1);
        } else {
            CommonUtils.sendMessage(owner.handler, result, 0);
        }
    }
}
