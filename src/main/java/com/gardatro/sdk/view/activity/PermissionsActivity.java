/*
 * Has two jobs, chosen by the intent action. For "action_system_alert_window" it opens the system
 * overlay-permission screen for the host package with request 101. Otherwise it requests the
 * runtime permissions given in the "permissions" extra with request 100. Each path finishes the
 * activity once its result arrives, after either starting the float service or initialising the
 * SDK.
 */
package com.gardatro.sdk.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.gardatro.sdk.GardaTroSdk;
import com.gardatro.sdk.R;
import com.gardatro.sdk.SdkState;
import com.gardatro.sdk.account.DialogManager;
import com.gardatro.sdk.account.UserApiClient;
import com.gardatro.sdk.service.GardaTroFloatService;
import com.qihoo360.replugin.loader.a.PluginActivity;

/**
 * 用于动态申请权限及悬浮窗权限的activity
 */
public class PermissionsActivity extends PluginActivity {
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 6.0以上版本需要申请权限才能启动悬浮窗
		if (requestCode == 101 && !SdkState.floatEnabled && Build.VERSION.SDK_INT >= 23
				&& Settings.canDrawOverlays(GardaTroSdk.getInstance().getHostContext())) {
			startService(new Intent(PermissionsActivity.this, GardaTroFloatService.class));
			SdkState.floatShown=true;
			SdkState.floatEnabled=true;
		}
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置系统UI可见性
		if (Build.VERSION.SDK_INT >= 19) {
			Window window = getWindow();
			WindowManager.LayoutParams params = window.getAttributes();
			params.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
			window.setAttributes(params);
		} else {
			getWindow().getDecorView().setSystemUiVisibility(8);
		}
		String action=getIntent().getAction();
        if(!TextUtils.isEmpty(action) && "action_system_alert_window".equals(action)){
			Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
			intent.setData(Uri.parse("package:" + GardaTroSdk.getInstance().getHostContext().getPackageName()));
			startActivityForResult(intent,101);
		}else{
			String[] permissions = getIntent().getStringArrayExtra("permissions");
			// A missing or empty permissions array is treated as a caller error and throws.
			if (permissions == null || permissions.length == 0) {
				throw new RuntimeException("缺少需要动态申请的权限");
			}
			ActivityCompat.requestPermissions(this, permissions, 100);
		}


	}


	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String[] permissions, int[] grantResults) {
		// Initialisation and listener registration run once the permission dialog returns,
		// whatever grantResults holds. initialized is set and code 1 is sent only when the SDK has
		// a listener.
		if (requestCode == 100) {
			// 初始化
			UserApiClient.getInstance().init();

			// 注册回调
			DialogManager.getInstance().setListener(new PermissionListener(PermissionsActivity.this));

			// 初始化成功回调
			if (GardaTroSdk.getInstance().getListener() != null) {
				SdkState.initialized = true;
				GardaTroSdk.getInstance().getListener()
						.callBack(1,
								getString(R.string.ly_code_init_succ));
			}
			finish();
		} else {
			super.onRequestPermissionsResult(requestCode, permissions,
					grantResults);
		}
	}


}
