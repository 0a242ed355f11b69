/*
 * Collects a phone number (or, for password recovery, an account name) and an SMS code for four
 * flows chosen by dialogType: bind, finish binding, forget password and unbind. The send-code view
 * requests a code, and the next button submits phone and code to UserApiClient; each request first
 * shows a LoadingDialog stored in loadingDialog. Results come back through SendCodeCallback and
 * BindResultCallback as messages to handler. BindPhoneHandler then closes the loading dialog and
 * either runs the 60-second resend countdown or opens the next dialog, reading and writing this
 * dialog's package-private fields directly.
 */
package com.gardatro.sdk.widget.dialog;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gardatro.sdk.R;
import com.gardatro.sdk.SdkState;
import com.gardatro.sdk.account.DialogManager;
import com.gardatro.sdk.account.UserApiClient;
import com.gardatro.sdk.util.CommonUtils;
import com.gardatro.sdk.util.ResourceUtils;
import com.gardatro.sdk.util.SpUtils;
import com.gardatro.sdk.widget.ToastUtil;

public final class BindPhoneDialog extends BaseDialog implements View.OnClickListener {

	// SMS type sent with verification code requests: 1 bind, 2 forget password, 3 unbind
	private int smsType = 1;
	/**
	 * One watcher instance, attached in initViews only for the flows that expect a phone number.
	 */
	private TextWatcher phoneWatcher = new PhoneTextWatcher(this);
	/**
	 * Created by BindPhoneHandler after each successful code request and cancelled there when a
	 * submit succeeds.
	 */
	ValueAnimator countdownAnimator;
	private EditText phoneInput;
	EditText codeInput;
	int dialogType;
	/**
	 * Built on the main looper, so results posted by the callbacks from any thread are handled on
	 * the UI thread.
	 */
	Handler handler;
	LoadingDialog loadingDialog;
	/**
	 * Last countdown value written to countdownView; lets CountdownUpdateListener skip redundant
	 * setText calls.
	 */
	int lastCount;
	/**
	 * Filled from the inputs on submit and read by BindPhoneHandler to pass to the next dialog.
	 */
	String phone;
	TextView sendCodeView;
	TextView countdownView;
	String code;

	public BindPhoneDialog(Context context) {
		this(context, BindType.TYPE_BIND);
	}

	/**
	 * smsType stays 1 for TYPE_BIND and TYPE_FINISH; forget password uses 2 and unbind 3.
	 */
	public BindPhoneDialog(Context context, int type) {
		super(context, ResourceUtils.getLayoutRes("ly_dialog_bind_phone"));
		this.handler = new BindPhoneHandler(this, Looper.getMainLooper());
		this.dialogType = type;
		if (this.dialogType == BindType.TYPE_FORGET_PWD) {
			this.smsType = 2;
		} else if (this.dialogType == BindType.TYPE_UNBIND) {
			this.smsType = 3;
		}
	}

	/**
	 * Only reaches the input if set before initViews runs; a submit overwrites it from codeInput.
	 */
	public final void setCode(String param) {
		this.code = param;
	}

	public final void setPhone(String param) {
		this.phone = param;
	}

	@Override
	protected final void initViews() {
		// Only the unbind flow is made cancelable here; other flows keep whatever BaseDialog sets.
		if (this.dialogType == BindType.TYPE_UNBIND) {
			setCancelable(true);
		}

		findViewById(ResourceUtils.getIdRes("iv_back")).setOnClickListener(this);
		Button nextButton = (Button) findViewById(ResourceUtils.getIdRes("btn_next"));
		nextButton.setOnClickListener(this);
		this.sendCodeView = (TextView) findViewById(ResourceUtils.getIdRes("tv_send_code"));
		this.countdownView = (TextView) findViewById(ResourceUtils.getIdRes("tv_number"));
		this.sendCodeView.setOnClickListener(this);
		this.phoneInput = (EditText) findViewById(ResourceUtils.getIdRes("et_phone"));
		this.codeInput = (EditText) findViewById(ResourceUtils.getIdRes("et_code"));
		// In forget password the phone field takes an account name: its length is capped at the
		// session's maximum username length, with no phone keypad or phone watcher.
		if (this.dialogType == BindType.TYPE_FORGET_PWD) {
			((TextView) findViewById(ResourceUtils.getIdRes("tv_title")))
					.setText(ResourceUtils.getStringRes("ly_forget_pwd"));
			this.phoneInput.setHint(ResourceUtils.getStringRes("ly_forget_pwd_signin_phone"));
			this.phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(
					SdkState.sessionManager.getUserLimit().getMaxUsernameLength())});
			// Prefills the last saved user name and moves focus to the code field, since only the
			// code is left to type.
			String name = SpUtils.getString("uname", "");
			if (!TextUtils.isEmpty(name)) {
				this.phoneInput.setText(name);
				this.codeInput.requestFocus();
			}
		} else if (this.dialogType == BindType.TYPE_UNBIND) {
			((TextView) findViewById(ResourceUtils.getIdRes("tv_title")))
					.setText(ResourceUtils.getStringRes("ly_user_center_unbind_phone"));
			this.phoneInput.setHint(ResourceUtils.getStringRes("ly_input_unbind_phone"));
			// TYPE_CLASS_PHONE is the phone keypad. The 11-character cap is also the length at which
			// PhoneTextWatcher checks the number.
			this.phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
			this.phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
			this.phoneInput.addTextChangedListener(this.phoneWatcher);
			nextButton.setText(ResourceUtils.getStringRes("ly_user_unbind"));
		} else {
			// TYPE_BIND also takes this branch, just without the relabelled button.
			if (this.dialogType == BindType.TYPE_FINISH) {
				nextButton.setText(ResourceUtils.getStringRes("ly_finish"));
			}
			this.phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
			this.phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
			this.phoneInput.addTextChangedListener(this.phoneWatcher);
		}
		// Runs after the branches, so a phone given through setPhone replaces the saved user name
		// in forget password.
		if (!TextUtils.isEmpty(this.phone)) {
			this.phoneInput.setText(this.phone);
		}
		if (!TextUtils.isEmpty(this.code)) {
			this.codeInput.setText(this.code);
		}
	}

	@Override
	public final void onClick(View view) {
		int id = view.getId();
		if (id == ResourceUtils.getIdRes("iv_back")) {
			DialogManager.getInstance().dismissDialog(this);
			// Back from password recovery reopens login; the other flows just close.
			if (this.dialogType == BindType.TYPE_FORGET_PWD) {
				DialogManager.getInstance().showLoginDialog(this.context);
			}
		} else if (id == ResourceUtils.getIdRes("btn_next")) {
			// Stored in the field because BindPhoneHandler reads phone and code after a successful
			// submit.
			this.phone = this.phoneInput.getText().toString().trim();
			// Forget password only checks for non-empty input, since it accepts an account name;
			// every other flow requires a valid phone number.
			if (this.dialogType == BindType.TYPE_FORGET_PWD) {
				if (TextUtils.isEmpty(this.phone)) {
					ToastUtil.showToastRes(R.string.ly_forget_pwd_signin_phone);
					return;
				}
			} else if (!CommonUtils.isPhoneNumber(this.phone)) {
				ToastUtil.showToastRes(R.string.ly_sign_invaild_phone);
				return;
			}
			this.code = this.codeInput.getText().toString().trim();
			if (TextUtils.isEmpty(this.code)) {
				ToastUtil.showToastRes(R.string.ly_forget_pwd_invaild_ver_code);
				return;
			}
			// A new LoadingDialog replaces the field on each click; the handler dismisses
			// whichever one is current when the result arrives.
			this.loadingDialog = new LoadingDialog(this.context);
			this.loadingDialog.show();
			BindResultCallback callback = new BindResultCallback(this);
			// TYPE_BIND and TYPE_FORGET_PWD both go through requestCheckSmsCode and differ only by
			// smsType.
			if (this.dialogType == BindType.TYPE_FINISH) {
				UserApiClient.getInstance().requestBindPhone(this.phone, this.code, callback);
			} else if (this.dialogType == BindType.TYPE_UNBIND) {
				UserApiClient.getInstance().requestUnbindMobile(this.phone, this.code, callback);
			} else {
				UserApiClient.getInstance().requestCheckSmsCode(this.phone, this.code, this.smsType,
						callback);
			}
		} else if (id == ResourceUtils.getIdRes("tv_send_code")) {
			// Kept local, so requesting a code leaves phone unchanged; only a submit sets it.
			String phoneNum = this.phoneInput.getText().toString().trim();
			if (this.dialogType == BindType.TYPE_FORGET_PWD) {
				if (TextUtils.isEmpty(phoneNum)) {
					ToastUtil.showToastRes(R.string.ly_forget_pwd_signin_phone);
					return;
				}
			} else if (!CommonUtils.isPhoneNumber(phoneNum)) {
				ToastUtil.showToastRes(R.string.ly_sign_invaild_phone);
				return;
			}
			this.loadingDialog = new LoadingDialog(this.context, "获取验证码");
			this.loadingDialog.show();
			// SendCodeCallback posts message 1, which starts the countdown on success.
			UserApiClient.getInstance().requestVerifyCode(phoneNum, this.smsType,
					new SendCodeCallback(this));
		}
	}
}
