/*
 * Passes every URL-loading decision to WebViewClient's default, so the WebView loads links itself.
 */
package com.welrozo.signmodule.app.models;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class MywebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return super.shouldOverrideUrlLoading(view, url);
    }
}
