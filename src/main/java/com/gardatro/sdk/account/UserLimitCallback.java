/*
 * Applies the account limits from the config reply to the session's UserLimit, then reports the
 * status to the caller's callback whether or not it was OK. The username and password entries are
 * each a JSON string holding a length of the form min,max and a msg tip. An empty or missing entry
 * leaves that part of UserLimit unchanged.
 */
package com.gardatro.sdk.account;

import com.gardatro.sdk.EventCallback;
import com.gardatro.sdk.ResultCallback;
import com.gardatro.sdk.SdkState;
import com.gardatro.sdk.model.ErrorHttpResponse;
import com.gardatro.sdk.model.UserLimit;
import com.gardatro.sdk.util.CommonUtils;
import com.gardatro.sdk.util.JsonUtils;
import com.gardatro.sdk.util.LogUtils;

import org.json.JSONObject;

final class UserLimitCallback extends EventCallback {
    final UserApiClient apiClient;
    final ResultCallback callback;

    UserLimitCallback(UserApiClient userApiClient, ResultCallback resultCallback) {
        this.apiClient = userApiClient;
        this.callback = resultCallback;
    }

    @Override
    public final void onEvent(ErrorHttpResponse errorHttpResponse) {
        LogUtils.info(errorHttpResponse.getBodyAsString());
        JsonResponse response = new JsonResponse().parseResponse(errorHttpResponse.getBodyAsString());
        String str;
        String msg;
        if (response.getStatus().isOK()) {
            UserLimit limit = SdkState.sessionManager.getUserLimit();
            String limStr = response.getString("username");
            if (!CommonUtils.isEmpty(limStr)) {
                JSONObject jsonObject = JsonUtils.parseJson(limStr);
                String lengthStr = JsonUtils.optString(jsonObject, "length", "");
                msg = JsonUtils.optString(jsonObject, "msg", "");
                // With "6,20" the minimum becomes 6 and the maximum 20. A minimum of 0 or less
                // keeps the old one. A maximum is set only when it is positive and not below the
                // parsed minimum, so "8,6" sets the minimum to 8 and keeps the old maximum.
                String[] lengths = lengthStr.split(",");
                int min = Integer.valueOf(lengths[0]);
                int max = Integer.valueOf(lengths[1]);
                if (min > 0) {
                    limit.setMinUsernameLength(min);
                }
                if (max > 0 && max >= min) {
                    limit.setMaxUsernameLength(max);
                }
                // The tip is replaced even when msg is missing, which leaves it as an empty
                // string; the password tip follows the same rule.
                limit.setUsernamePattern(msg);
            }
            String pwdStr = response.getString("password");
            if (!CommonUtils.isEmpty(pwdStr)) {
                JSONObject jsonObject = JsonUtils.parseJson(pwdStr);
                str = JsonUtils.optString(jsonObject, "length", "");
                msg = JsonUtils.optString(jsonObject, "msg", "");
                String[] lengths = str.split(",");
                int min = Integer.valueOf(lengths[0]);
                int max = Integer.valueOf(lengths[1]);
                if (min > 0) {
                    limit.setMinPasswordLength(min);
                }
                if (max > 0 && max >= min) {
                    limit.setMaxPasswordLength(max);
                }
                limit.setPasswordPattern(msg);
            }
        }
        // Also runs after a failed reply, so the caller hears back either way; only the status is
        // passed.
        if (callback != null) {
            callback.onResult(response.getStatus());
        }
    }
}
