/*
 * Runs a web payment driven by the "type" extra. Type 1 renders payInfo as HTML in the layout's
 * WebView. Type 2 loads payInfo as a URL with a Referer header, in a WebView created in code with
 * no layout set. Any other type loads payInfo as a plain URL in the layout. The helper clients
 * handle redirects and the loading dialog. A return for request 1001 with an order id queries that
 * order and finishes through ScancodeResultCallback.
 */
package com.gardatro.sdk.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.gardatro.sdk.ApiUrls;
import com.gardatro.sdk.task.OrderQueryTask;
import com.gardatro.sdk.util.CommonUtils;
import com.gardatro.sdk.util.ResourceUtils;
import com.gardatro.sdk.widget.dialog.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

public class ScancodeH5Activity extends GardaTroBaseActivity {
	private String orderId;
	private WebView webView;
	/**
	 * Time in milliseconds of the last payment-app launch. ScancodeWebViewClient uses it for its
	 * 15-second throttle, and 0 means no launch yet.
	 */
	long startTime;
	LoadingDialog loadingDialog;
	/**
	 * Set only for type 2, and read by ScancodeWebViewClient before it launches the payment app.
	 */
	boolean weixinInstalled;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Request 1001 is the payment-app launch made by the web client. With an order id, the
		// order is queried rather than the returned result being used. Every other return simply
		// reports RESULT_OK.
		if (requestCode == 1001 && !TextUtils.isEmpty(orderId)) {
			new OrderQueryTask(ScancodeH5Activity.this, orderId, new ScancodeResultCallback(ScancodeH5Activity.this)).execute();
		} else {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent != null) {
			String payInfo = intent.getStringExtra("payInfo");
			int type = intent.getIntExtra("type", 0);
			if (type == 2) {
				orderId = intent.getStringExtra("orderId");
				weixinInstalled=CommonUtils.isPackageInstalled(this,"com.tencent.mm");
				webView = new WebView(this);
			} else {
				setContentView(ResourceUtils.getLayoutRes("ly_h5_webview"));
				TextView tvTitle = (TextView) this.findViewById(ResourceUtils.getIdRes("tv_title"));
				tvTitle.setText(intent.getStringExtra("title"));
				this.findViewById(ResourceUtils.getIdRes("tv_back")).setVisibility(View.GONE);
				this.findViewById(ResourceUtils.getIdRes("iv_close")).setOnClickListener(closeListener);
				webView = (WebView) this.findViewById(ResourceUtils.getIdRes("webview"));
			}
			// JavaScript is enabled and caching is turned off, so each payment page is loaded
			// without using the cache.
			if (webView != null) {
				webView.getSettings().setDefaultTextEncodingName("UTF-8");
				WebSettings webSetting = webView.getSettings();
				webSetting.setJavaScriptEnabled(true);
				webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
				webView.setWebViewClient(new ScancodeWebViewClient(this));
				webView.setWebChromeClient(new ScancodeChromeClient(this));
			}
			if (type == 1) {
				webView.loadData(payInfo, "text/html; charset=UTF-8", "utf-8");
			} else if (type == 2) {
				Map<String, String> extraHeaders = new HashMap<String, String>();
				extraHeaders.put("Referer", ApiUrls.payBaseUrl);
				webView.loadUrl(payInfo, extraHeaders);
			} else {
				webView.loadUrl(payInfo);
			}
			// Shown after loading has started, and dismissed by ScancodeChromeClient at 100%
			// progress.
			loadingDialog = new LoadingDialog(this, "正在初始化");
			loadingDialog.show();

		} else {
			finish();
		}
	}

	/**
	 * Field initialisers run during construction, so this listener already exists when onCreate
	 * attaches it.
	 */
	private View.OnClickListener closeListener = new CloseClickListener(this);

}
