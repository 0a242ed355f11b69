/*
 * Hosts one of three user screens in the ly_main_view container, chosen by the integer "action"
 * extra. A value of 1 shows the agreement screen. A value of 2 shows the CID bind screen, with the
 * launch extras as its arguments. Any other value, including a missing extra read as -1, shows the
 * user center. The chosen fragment is kept in a field so that back can be ignored while the bind
 * screen is showing.
 */
package com.gardatro.sdk.view.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.gardatro.sdk.util.ResourceUtils;
import com.gardatro.sdk.view.fragment.user.GardaTroCidBindAccountFragment;
import com.gardatro.sdk.view.fragment.user.GardaTroUserAgreementFragment;
import com.gardatro.sdk.view.fragment.user.GardaTroUserCenterFragment;

public class GardaTroMainActivity extends GardaTroBaseActivity {
	public static String cidAccount = "";
	private Fragment fragment;

	@Override
	public void onBackPressed() {
		// The back key does nothing while the bind fragment is shown, so the user cannot leave
		// that screen this way.
		if(!(fragment instanceof GardaTroCidBindAccountFragment)){
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtils.getLayoutRes("ly_activity_main_layout"));
		int action = this.getIntent().getIntExtra("action", -1);
		if (action == 1) {
			fragment = new GardaTroUserAgreementFragment();
			getSupportFragmentManager()
					.beginTransaction()
					.replace(ResourceUtils.getIdRes("ly_main_view"), fragment)
					.commitAllowingStateLoss();
		} else if (action == 2) {
			fragment = new GardaTroCidBindAccountFragment();
			fragment.setArguments(this.getIntent().getExtras());
			getSupportFragmentManager()
					.beginTransaction()
					.replace(ResourceUtils.getIdRes("ly_main_view"), fragment)
					.commitAllowingStateLoss();
		}else {
			fragment = new GardaTroUserCenterFragment();
			getSupportFragmentManager()
					.beginTransaction()
					.replace(ResourceUtils.getIdRes("ly_main_view"), fragment)
					.commitAllowingStateLoss();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
