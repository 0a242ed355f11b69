/*
 * Parses the reply, stores its "token" field through setVToken, then reports the status. A reply
 * without errno 1000 keeps no data, so getString yields "" and that empty string is what gets
 * stored.
 */
package com.gardatro.sdk.account;

import com.gardatro.sdk.EventCallback;
import com.gardatro.sdk.ResultCallback;
import com.gardatro.sdk.SdkState;
import com.gardatro.sdk.model.ErrorHttpResponse;

/**
 * 用来保存session token
 * @hide
 */
final class TokenSaveCallback extends EventCallback {
	final UserApiClient session;
	final ResultCallback callback;
	
	TokenSaveCallback(UserApiClient session, ResultCallback callback) {
		this.session = session;
		this.callback = callback;
	}
	
	@Override
	public final void onEvent(ErrorHttpResponse evt) {
		JsonResponse resp = new JsonResponse().parseResponse(evt.getBodyAsString());
		String token = resp.getString("token");
		SdkState.sessionManager.setVToken(token);
		if(callback != null) {
			callback.onResult(resp.getStatus());
		}
	}

}
