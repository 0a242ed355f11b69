/*
 * Dismisses the H5 activity's loading dialog when a page reaches 100% progress. The isShowing
 * check stops later page completions from dismissing it again.
 */
package com.gardatro.sdk.view.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ScancodeChromeClient extends WebChromeClient {
    final ScancodeH5Activity activity;
    ScancodeChromeClient(ScancodeH5Activity activity){
        this.activity = activity;
    }
    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        if (newProgress == 100) {
            if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                activity.loadingDialog.dismiss();
            }
        }
    }
}
