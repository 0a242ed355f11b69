/*
 * Base activity that sets the shared static isActive flag when any subclass is created and clears
 * it when one is destroyed.
 */
package com.gardatro.sdk.view.activity;

import android.os.Bundle;

import com.qihoo360.replugin.loader.a.PluginFragmentActivity;

public class GardaTroBaseActivity extends PluginFragmentActivity {
	public static  boolean isActive = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		isActive = true;
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		isActive = false;
		super.onDestroy();
	}

}
