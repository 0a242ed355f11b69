package com.gardatro.sdk;

import com.gardatro.sdk.model.ErrorHttpResponse;

/**
 * Receives the server's raw answer of an asynchronous request, on the request's thread.
 */
public abstract class EventCallback {
    public abstract void onEvent(ErrorHttpResponse response);
}
