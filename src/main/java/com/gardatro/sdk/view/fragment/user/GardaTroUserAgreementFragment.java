/*
 * Displays the user agreement: inflates a layout, places a SimpleWebPage inside its rl_webview
 * container and loads a fixed agreement page. The close icon goes back through
 * AgreementCloseListener.
 */
package com.gardatro.sdk.view.fragment.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.gardatro.sdk.util.ResourceUtils;
import com.gardatro.sdk.widget.webview.SimpleWebPage;

public class GardaTroUserAgreementFragment extends Fragment {

    private View.OnClickListener closeListener = new AgreementCloseListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(ResourceUtils.getLayoutRes("ly_fragment_user_agreement_layout"), container, false);

        rootView.findViewById(ResourceUtils.getIdRes("iv_close")).setOnClickListener(closeListener);

        RelativeLayout webViewLayout = (RelativeLayout) rootView.findViewById(ResourceUtils.getIdRes("rl_webview"));

        // The web page is built in code with the fragment's context and added as a child, so the
        // layout only needs an empty container.
        SimpleWebPage simpleWebPage = new SimpleWebPage(getContext());
        webViewLayout.addView(simpleWebPage);

        // Overscroll effects and the vertical scroll bar are turned off on the inner WebView
        // before loading.
        WebView webView = simpleWebPage.getWebView();
        webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
        webView.setVerticalScrollBarEnabled(false);
        webView.loadUrl("http://sdk-vendor.example/user_agreement.html");

        return rootView;
    }
}
