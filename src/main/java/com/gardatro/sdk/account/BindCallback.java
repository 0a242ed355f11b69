/*
 * Adapts a raw server answer for a ResultCallback. It parses the body as JSON and hands only the
 * parsed status to the callback, on the thread that delivered the answer; a null callback means
 * the parsed answer is dropped.
 */
package com.gardatro.sdk.account;

import com.gardatro.sdk.EventCallback;
import com.gardatro.sdk.ResultCallback;
import com.gardatro.sdk.model.ErrorHttpResponse;

/**
 * @hide
 */
final class BindCallback extends EventCallback {
	final UserApiClient session;
	final ResultCallback callback;
	
	BindCallback(UserApiClient session, ResultCallback callback) {
		this.session = session;
		this.callback = callback;
	}
	
	@Override
	public final void onEvent(ErrorHttpResponse evt) {
		JsonResponse resp = new JsonResponse().parseResponse(evt.getBodyAsString());
		if(callback != null) {
			callback.onResult(resp.getStatus());
		}
	}

}
