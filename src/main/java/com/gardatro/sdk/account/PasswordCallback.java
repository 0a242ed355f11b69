/*
 * Parses the reply to a password-change request and passes only its status to the caller's
 * callback, when one is given; the rest of the parsed body is not used.
 */
package com.gardatro.sdk.account;

import com.gardatro.sdk.EventCallback;
import com.gardatro.sdk.ResultCallback;
import com.gardatro.sdk.model.ErrorHttpResponse;

final class PasswordCallback extends EventCallback {
    final UserApiClient apiClient;
    final ResultCallback callback;

    PasswordCallback(UserApiClient userApiClient, ResultCallback resultCallback) {
        this.apiClient = userApiClient;
        this.callback = resultCallback;
    }

    @Override
    public final void onEvent(ErrorHttpResponse errorHttpResponse) {
        JsonResponse parseResponse = new JsonResponse().parseResponse(errorHttpResponse.getBodyAsString());
        if (callback != null) {
            callback.onResult(parseResponse.getStatus());
        }
    }
}
