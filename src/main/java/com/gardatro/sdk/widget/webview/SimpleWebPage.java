/*
 * Wraps one WebView, created with the page's context and stretched to fill it. getWebView returns
 * that same view every time, and callers set it up and load pages through it.
 */
package com.gardatro.sdk.widget.webview;

import android.content.Context;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * A view that holds one WebView filling it.
 */
public class SimpleWebPage extends FrameLayout {
    private WebView webView;

    public SimpleWebPage(Context context) {
        super(context);
        webView = new WebView(context);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public WebView getWebView() {
        return webView;
    }
}
