/*
 * Keeps every link tapped in the protocol page inside the same WebView.
 */
package com.prinevik.driver.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 协议页面内的链接仍在WebView中打开。
 */
class ProtocolWebClient extends WebViewClient {

    final Protocol protocol;

    ProtocolWebClient(Protocol protocol) {
        this.protocol = protocol;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        // Returning true tells the WebView that this code has already handled the load.
        return true;
    }
}
