/*
 * Wraps an HttpResponse so callers get a JSON body. A non-JSON body is replaced by a JSON object
 * that carries the generic failure code -990001 and its message under "status" and "msg", with the
 * old body text under "_original_data_".
 */
package com.gardatro.sdk.model;

import android.os.Bundle;

import com.gardatro.sdk.util.JsonUtils;

public final class ErrorHttpResponse extends HttpResponse {
    public ErrorHttpResponse(HttpResponse response) {
        super(response.status, response.headers, response.data);
        if (!JsonUtils.isJson(getBodyAsString())) {
            Bundle bundle = new Bundle();
            SdkResult sdkResult = new SdkResult((byte) 0);
            bundle.putInt("status", sdkResult.getCode());
            bundle.putString("msg", sdkResult.getMsg());
            bundle.putString("_original_data_", response.getBodyAsString());
            data = JsonUtils.bundleToJson(bundle).getBytes();
        }
    }
}
