/*
 * Handles every navigation in the H5 page. The payment scheme is handed to an external app, and
 * any other URL is loaded in the same WebView. Returning true always stops the WebView from
 * handling the URL itself.
 */
package com.gardatro.sdk.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gardatro.sdk.util.LogUtils;
import com.gardatro.sdk.widget.ToastUtil;

final class ScancodeWebViewClient extends WebViewClient {
    final ScancodeH5Activity activity;
    ScancodeWebViewClient(ScancodeH5Activity activity){
    this.activity = activity;
}
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
    LogUtils.error("url:" + url);
    if (url.startsWith("weixin://wap/pay?")) {
        // Without the package installed, a toast is shown and the activity finishes without
        // setting a result.
        if(!activity.weixinInstalled){
            ToastUtil.showToast("该手机未安装微信，不能使用微信支付");
            activity.finish();
        }else{
            long currentTime;
            synchronized (ScancodeH5Activity.class) {
                currentTime = System.currentTimeMillis();
                // Launches at most once per 15 seconds. For example, a launch at time T stores T,
                // a second redirect at T+5000 returns early, and one at T+16000 launches again.
                if (activity.startTime == 0 || currentTime - activity.startTime > 15000) {
                    activity.startTime = currentTime;
                } else {
                    return true;
                }
            }
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri uri = Uri.parse(url);
            intent.setData(uri);
            activity.startActivityForResult(intent, 1001);
        }

    } else {
        view.loadUrl(url);
    }
    return true;
}
}
