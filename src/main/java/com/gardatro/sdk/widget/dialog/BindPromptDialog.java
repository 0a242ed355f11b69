/*
 * Shows a cancelable prompt naming the user, with buttons to bind or skip; the layout resource is
 * looked up by name and passed to BaseDialog, and initViews fills the labels and attaches the two
 * click listeners.
 */
package com.gardatro.sdk.widget.dialog;

import android.content.Context;
import android.widget.TextView;

import com.gardatro.sdk.model.UserInfo;
import com.gardatro.sdk.util.ResourceUtils;

public final class BindPromptDialog extends BaseDialog {

	/**
	 * Must be non-null, since initViews dereferences it without a check.
	 */
	UserInfo user;

	public BindPromptDialog(Context context, UserInfo user) {
		super(context, ResourceUtils.getLayoutRes("ly_dialog_bind_prompt"));
		this.user = user;
	}

	@Override
	protected final void initViews() {
		// Only non-Ly accounts get the label replaced with the generic "账户" (account) text;
		// otherwise the layout's own label stays.
		if (!this.user.isLyAccount()) {
			((TextView) findViewById(ResourceUtils.getIdRes("tv_account"))).setText("账户");
		}
		((TextView) findViewById(ResourceUtils.getIdRes("tv_user"))).setText(": "
				+ this.user.getUserName());
		findViewById(ResourceUtils.getIdRes("btn_im_bind"))
				.setOnClickListener(new ImBindClickListener(this));
		findViewById(ResourceUtils.getIdRes("btn_skip"))
				.setOnClickListener(new SkipClickListener(this));
		setCancelable(true);
	}
}
