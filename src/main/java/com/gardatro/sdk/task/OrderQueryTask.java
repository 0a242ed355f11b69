/*
 * Checks the server for a payment order's status on a background thread while a loading dialog is
 * shown, then reports the outcome to a callback on the main thread. onPreExecute shows the dialog,
 * doInBackground waits 1.5 s and then posts the order id and the session token, retrying after
 * failed replies, and onPostExecute dismisses the dialog and calls the callback. A reply that
 * succeeds but does not mark the order as paid becomes a failure result built from a message.
 */
package com.gardatro.sdk.task;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;

import com.gardatro.sdk.ApiUrls;
import com.gardatro.sdk.ResultCallback;
import com.gardatro.sdk.SdkState;
import com.gardatro.sdk.account.HttpClient;
import com.gardatro.sdk.account.JsonResponse;
import com.gardatro.sdk.model.HttpResponse;
import com.gardatro.sdk.model.SdkResult;
import com.gardatro.sdk.widget.dialog.LoadingDialog;

public final class OrderQueryTask extends AsyncTask {

    /**
     * Counts failed attempts. It lives on the instance and is never reset, so each task instance
     * gets three attempts in total.
     */
    private int count = 0;
    private String orderId;
    private LoadingDialog progressDialog;
    private ResultCallback callback;

    public OrderQueryTask(Activity activity, String orderId, ResultCallback callback) {
        this.orderId = orderId;
        this.callback = callback;

        this.progressDialog = new LoadingDialog(activity, "正在查询交易结果");
    }

    private SdkResult pollOrderResult() {
        try {
            Thread.sleep(1500l);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Bundle arguments = new Bundle();
        arguments.putString("orderId", this.orderId);
        arguments.putString("token", SdkState.sessionManager.getToken());
        JsonResponse result;
        // Query the order up to three times, waiting between failed attempts
        while (true) {
            HttpResponse response = new HttpClient().postForm(ApiUrls.qOrderUrl, arguments);
            result = new JsonResponse().parseResponse(response.getBodyAsString());

            if (result.getStatus().isOK()) {
                break;
            }
            if (this.count < 3) {
                try {
                    Thread.sleep(3000l);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Trace of three failures: count goes 1, 2, 3, and the loop exits holding the last
            // failed response.
            this.count++;
            if (3 <= this.count) {
                break;
            }
        }
        SdkResult sdkResult = result.getStatus();
        // A successful reply alone is not enough. payStatus must be exactly "1", and a missing
        // value also fails because equals is called on the constant.
        if (result.getStatus().isOK() && !"1".equals(result.getString("payStatus"))) sdkResult = SdkResult.fromMessage("订单未支付");
        return sdkResult;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return pollOrderResult();
    }

    @Override
    protected final void onPostExecute(Object result) {
        // The cast holds because doInBackground always returns the SdkResult from pollOrderResult.
        SdkResult sdkResult = (SdkResult) result;
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        if (this.callback != null) {
            // The second callback argument is always null for this task.
            this.callback.onResult(sdkResult, null);
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        if (this.progressDialog != null) {
            this.progressDialog.show();
        }
    }
}
