/*
 * Response callback that parses the reply and passes it to the session manager with the flag true
 * before reporting the status, so the ResultCallback already sees the updated session.
 */
package com.gardatro.sdk.account;

import com.gardatro.sdk.EventCallback;
import com.gardatro.sdk.ResultCallback;
import com.gardatro.sdk.SdkState;
import com.gardatro.sdk.model.ErrorHttpResponse;

/**
 * @hide
 */
final class PersistentSessionCallback extends EventCallback {
	final UserApiClient session;
	final ResultCallback callback;
	
	PersistentSessionCallback(UserApiClient session, ResultCallback callback) {
		this.session = session;
		this.callback = callback;
	}
	
	@Override
	public final void onEvent(ErrorHttpResponse evt) {
		JsonResponse resp = new JsonResponse().parseResponse(evt.getBodyAsString());
		SdkState.sessionManager.updateFromResponse(resp, true);
		if(callback != null) {
			callback.onResult(resp.getStatus());
		}
	}

}
