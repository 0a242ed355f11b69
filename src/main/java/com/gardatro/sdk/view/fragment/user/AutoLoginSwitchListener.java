/*
 * Saves the user center's auto-login checkbox state and swaps the hint text under it to match the
 * new state.
 */
package com.gardatro.sdk.view.fragment.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Html;
import android.widget.CompoundButton;

import com.qihoo360.replugin.RePlugin;

final class AutoLoginSwitchListener implements CompoundButton.OnCheckedChangeListener {

	final GardaTroUserCenterFragment fragment;

	AutoLoginSwitchListener(GardaTroUserCenterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Writes "autoLogin" to "gardatro_sp_storage" in the plugin's app context. The fragment
		// reads the same key through SpUtils.
		SharedPreferences preferences = RePlugin.getPluginContext()
				.getApplicationContext()
				.getSharedPreferences("gardatro_sp_storage", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("autoLogin", isChecked);
		// apply writes in the background and returns at once; a reopened user center reads the
		// stored value when it sets up the switch.
		editor.apply();

		// These two hints match the ones the fragment picks in onCreateView, so after a toggle the
		// hint reads as it would on reopening.
		if (isChecked) {
			fragment.autoLoginTip.setText(Html.fromHtml("关闭后每次进入游戏时可<font color='#19c5ae'>重新选择登录方式</font>"));
		} else {
			fragment.autoLoginTip.setText(Html.fromHtml("开启后将<font color='#19c5ae'>自动使用最近登录的账号</font>进入游戏"));
		}
	}
}
