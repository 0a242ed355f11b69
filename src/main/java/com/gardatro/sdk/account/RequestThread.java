/*
 * Worker thread that sends a prepared body through HttpClient.sendRaw with no extra headers, logs
 * the reply body, and wraps the response in an ErrorHttpResponse for the callback. The callback
 * runs on this thread, so anything it does with views must be posted to the main thread.
 */
package com.gardatro.sdk.account;

import com.gardatro.sdk.EventCallback;
import com.gardatro.sdk.model.ErrorHttpResponse;
import com.gardatro.sdk.model.HttpResponse;
import com.gardatro.sdk.util.LogUtils;

import java.util.Map;

/**
 * @hide
 */
final class RequestThread extends Thread {
    final HttpClient client;
    final String url;
    final Map headers;
    final byte[] body;
    final EventCallback callback;

    RequestThread(HttpClient client, String url, byte[] body, EventCallback callback) {
        this.client = client;
        this.url = url;
        this.headers = null;
        this.body = body;
        this.callback = callback;
    }

    @Override
    public final void run() {
        HttpResponse response = client.sendRaw(url, headers, body);
        LogUtils.info("resp:" + response.getBodyAsString());
        if (callback != null) {
            callback.onEvent(new ErrorHttpResponse(response));
        }
    }
}
