/*
 * Handles the create-order reply. It parses the body, and on success it stores the order id in
 * GardaTroPayActivity.lyOrderId, which requestPay sends back on later orders, and puts orderId and
 * payParam in a bundle. The caller gets the status with that bundle, which stays empty on failure.
 */
package com.gardatro.sdk.account;

import android.os.Bundle;

import com.gardatro.sdk.EventCallback;
import com.gardatro.sdk.ResultCallback;
import com.gardatro.sdk.model.ErrorHttpResponse;
import com.gardatro.sdk.view.activity.GardaTroPayActivity;

final class PayCallback extends EventCallback {
    final UserApiClient apiClient;
    final ResultCallback callback;

    PayCallback(UserApiClient client, ResultCallback callback) {
        this.apiClient = client;
        this.callback = callback;
    }

    @Override
    public final void onEvent(ErrorHttpResponse httpResponse) {
        JsonResponse parseResponse = new JsonResponse().parseResponse(httpResponse.getBodyAsString());
        Bundle result = new Bundle();
        if (parseResponse.getStatus().isOK()) {
            GardaTroPayActivity.lyOrderId = parseResponse.getString("orderId");
            result.putString("orderId", parseResponse.getString("orderId"));
            result.putString("payParam", parseResponse.getString("payParam"));
        }
        if (callback != null) {
            callback.onResult(parseResponse.getStatus(), result);
        }
    }
}
