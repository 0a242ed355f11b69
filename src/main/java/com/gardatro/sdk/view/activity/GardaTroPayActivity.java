/*
 * Shows either the switch fragment on a white background or the pay fragment on a transparent one,
 * passing the launch extras through. onActivityResult then turns the result of whatever those
 * fragments launched into a code and a message. It always ends in finishWithResult, which posts
 * PayFinishTask to the UI thread to notify the SDK listener and finish. Back skips that task and
 * reports -4 directly.
 */
package com.gardatro.sdk.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.gardatro.sdk.GardaTroSdk;
import com.gardatro.sdk.model.SdkResult;
import com.gardatro.sdk.util.LogUtils;
import com.gardatro.sdk.util.ResourceUtils;
import com.gardatro.sdk.view.fragment.pay.GardaTroPayFragment;
import com.gardatro.sdk.view.fragment.pay.GardaTroPaySwitchFragment;

public class GardaTroPayActivity extends GardaTroBaseActivity {
	/**
	 * Static order id, reset to empty on every create so a value from an earlier payment does not
	 * carry over.
	 */
	public static String lyOrderId = "";
	View mainView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtils.getLayoutRes("ly_activity_main_layout"));
		lyOrderId="";
		mainView=findViewById(ResourceUtils.getIdRes("ly_main_view"));
		String payChannel = this.getIntent().getStringExtra("payChannel");
		// The payChannel extra selects the fragment. Any other or missing value falls through to
		// the pay fragment.
		if(!TextUtils.isEmpty(payChannel) && "tencent".equals(payChannel)){
			setPageBackground(android.R.color.white);
			GardaTroPaySwitchFragment fragment = new GardaTroPaySwitchFragment();
			fragment.setArguments(this.getIntent().getExtras());
			getSupportFragmentManager()
					.beginTransaction()
					.replace(ResourceUtils.getIdRes("ly_main_view"), fragment)
					.commitAllowingStateLoss();

		}else {
			setPageBackground(android.R.color.transparent);
			GardaTroPayFragment fragment = new GardaTroPayFragment();
			fragment.setArguments(this.getIntent().getExtras());
			getSupportFragmentManager()
					.beginTransaction()
					.replace(ResourceUtils.getIdRes("ly_main_view"), fragment)
					.commitAllowingStateLoss();
		}


	}


	private void setPageBackground(final int colorId) {
		runOnUiThread(new PayBackgroundTask(this, colorId));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent data) {
		// These defaults stand whenever no branch below recognises the result.
		int code = -4;
		String message = "支付失败";
		// Request 1000 with RESULT_OK gives code 5. Request 1001 with RESULT_OK reads a serialized
		// SdkResult under "result": code 4 if isOK, otherwise -4 with the result's own message.
		if (requestCode == 1000 && resultCode == RESULT_OK) {
			code = 5;
			message = "操作完成";
		} else if (resultCode == RESULT_OK && requestCode == 1001) {
			if (data != null && data.getExtras() != null) {
				SdkResult result = (SdkResult) data.getExtras()
						.getSerializable("result");
				if (result != null) {
					if (result.isOK()) {
						message = "支付成功";
						code = 4;
					} else {
						message = result.getMsg();
					}
				}
			}
		} else {

			// 获取支付结果
			String payResult = "";
			// All other cases parse string extras. "pay_result" is tried first (success, fail or
			// cancel, case-insensitive). Only when it is empty is respCode used: "00" gives 4,
			// while "01", "02" and "03" give -4, and 01 and 03 also log errorCode and respMsg.
			// Null data or an unknown value keeps the defaults.
			if (data != null) {
				payResult = data.getStringExtra("pay_result");
				if (!TextUtils.isEmpty(payResult)) {
					if (payResult.equalsIgnoreCase("success")) {
						message = "支付成功！";
						code = 4;
					} else if (payResult.equalsIgnoreCase("fail")) {
						message = "支付失败！";
						code = -4;
					} else if (payResult.equalsIgnoreCase("cancel")) {
						message = "用户取消了支付";
						code = -4;
					}
				} else {
					payResult = data.getStringExtra("respCode");
					String errCode = data.getStringExtra("errorCode");
					String errmsg = data.getStringExtra("respMsg");
					if (!TextUtils.isEmpty(payResult)) {
						if (payResult.equalsIgnoreCase("00")) {
							message = "支付成功！";
							LogUtils.info("支付成功");
							code = 4;
						} else if (payResult.equalsIgnoreCase("01")) {
							message = "支付失败！";
							LogUtils.error("错误码: " + errCode);
							LogUtils.error("原因: " + errmsg);
							code = -4;
						} else if (payResult.equalsIgnoreCase("02")) {
							message = "用户取消了支付";
							code = -4;
						} else if (payResult.equalsIgnoreCase("03")) {
							message = "返回未知状态！";
							LogUtils.error("错误码: " + errCode);
							LogUtils.error("原因: " + errmsg);
							code = -4;
						}
					}
				}
			}
		}
		finishWithResult(code, message);
	}



	@Override
	public void onBackPressed() {
		// Reports -4 to the listener and finishes through super, so no bind-phone dialog follows a
		// cancel.
		GardaTroSdk.getInstance().getListener().callBack(-4, "取消支付");
		super.onBackPressed();
	}

	/**
	 * The data passed here is the message string built in onActivityResult.
	 */
	public final void finishWithResult(int code, Object data) {
		this.runOnUiThread(new PayFinishTask(this,code,data));
	}
}
