package com.welrozo.ee.app.embassy.activity.livechat

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Loads each requested address in the given WebView and returns false, like the client in
 * LiveChatActivity.
 */
class LiveChatWebViewClient : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        view?.loadUrl(request?.url.toString())
        return false
    }
}
