/*
 * Keeps link navigation inside the WebView: each requested URL is loaded into the same view, and
 * returning true marks the load as handled.
 */
package com.epson.poc.fileupload.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class LoadUrlWebViewClient extends WebViewClient {
    final WebViewActivity activity;

    LoadUrlWebViewClient(final WebViewActivity activity) {
        this.activity = activity;
    }

    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
