/*
 * Passes a logout reply to the user center's handler as an empty message 0, dropping the result
 * and extras, so logout goes ahead whatever the outcome.
 */
package com.gardatro.sdk.view.fragment.user;

import android.os.Bundle;

import com.gardatro.sdk.ResultCallback;
import com.gardatro.sdk.model.SdkResult;

final class LogoutCallback extends ResultCallback {

	final GardaTroUserCenterFragment fragment;

	LogoutCallback(GardaTroUserCenterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onResult(SdkResult result, Bundle extra) {
		fragment.handler.sendEmptyMessage(0);
	}
}
