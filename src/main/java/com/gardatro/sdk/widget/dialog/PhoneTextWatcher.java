/*
 * Warns about an invalid phone number as soon as the input reaches 11 characters, the length cap
 * set in those flows.
 */
package com.gardatro.sdk.widget.dialog;

import android.text.Editable;
import android.text.TextWatcher;

import com.gardatro.sdk.R;
import com.gardatro.sdk.util.CommonUtils;
import com.gardatro.sdk.widget.ToastUtil;

final class PhoneTextWatcher implements TextWatcher {

	final BindPhoneDialog dialog;

	PhoneTextWatcher(BindPhoneDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void afterTextChanged(Editable editable) {
		String phoneNum = editable.toString();
		// Shorter input is never checked, so typing a partial number shows no toast; a 10-digit
		// entry is only rejected on submit or send.
		if (11 == phoneNum.length() && !CommonUtils.isPhoneNumber(phoneNum)) {
			ToastUtil.showToastRes(R.string.ly_sign_invaild_phone);
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

	}

	@Override
	public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {

	}
}
