package com.gardatro.sdk.account;

import com.gardatro.sdk.EventCallback;
import com.gardatro.sdk.ResultCallback;
import com.gardatro.sdk.SdkState;
import com.gardatro.sdk.model.ErrorHttpResponse;
import com.gardatro.sdk.model.UserLimit;
import com.gardatro.sdk.util.CommonUtils;
import com.gardatro.sdk.util.JsonUtils;
import com.gardatro.sdk.util.LogUtils2;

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
        LogUtils2.info(errorHttpResponse.getBodyAsString());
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
                String[] lengths = lengthStr.split(",");
                int min = Integer.valueOf(lengths[0]);
                int max = Integer.valueOf(lengths[1]);
                if (min > 0) {
                    limit.setMinUsernameLength(min);
                }
                if (max > 0 && max >= min) {
                    limit.setMaxUsernameLength(max);
                }
                limit.setUsernamePattern(msg);
            }
            UserLimit limit2 = SdkState.sessionManager.getUserLimit();
            String pwdStr = response.getString("password");
            if (!CommonUtils.isEmpty(pwdStr)) {
                JSONObject jsonObject2 = JsonUtils.parseJson(pwdStr);
                str = JsonUtils.optString(jsonObject2, "length", "");
                msg = JsonUtils.optString(jsonObject2, "msg", "");
                String[] lengths2 = str.split(",");
                int min2 = Integer.valueOf(lengths2[0]);
                int max2 = Integer.valueOf(lengths2[1]);
                if (min2 > 0) {
                    limit2.setMinPasswordLength(min2);
                }
                if (max2 > 0 && max2 >= min2) {
                    limit2.setMaxPasswordLength(max2);
                }
                limit2.setPasswordPattern(msg);
            }
        }
        if (callback != null) {
            callback.onResult(response.getStatus());
        }
    }
}
