package com.welrozo.ee.app.embassy.activity.livechat

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Returns false for each requested address, so the given WebView loads it itself.
 */
class LiveChatWebViewClient : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        return false
    }
}
