package com.gardatro.sdk;

import android.os.Bundle;

import com.gardatro.sdk.model.SdkResult;

/**
 * Receives the parsed result of a request, with its extra data.
 */
public abstract class ResultCallback {
    public abstract void onResult(SdkResult result, Bundle data);

    public void onResult(SdkResult result) {
        onResult(result, null);
    }
}
