/*
 * Shows a chat page in the layout's WebView. The start method puts the page address into an Intent
 * extra under "url". onCreate reads that extra back and loads the page with JavaScript on. Its
 * client keeps link navigation inside the same view.
 */
package com.welrozo.ee.app.embassy.activity.livechat

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.welrozo.ee.app.R
import kotlinx.android.synthetic.main.activity_live_chat.*

class LiveChatActivity : AppCompatActivity() {

    val logTag = "LiveChatActivity"
    companion object {
        /**
         * The extra key "url" written here must match the key that onCreate reads back.
         */
        fun start(context: Context,url:String) {
            val intent = Intent(context, LiveChatActivity::class.java)
            intent.putExtra("url",url)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_chat)
        // Without a custom client, clicked links would be handed to another app; with one, they
        // stay in this view.
        webView.webViewClient = object : WebViewClient() {
            // Both overloads return false, so this same WebView loads the requested address itself.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                return false
            }

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                return false
            }
        }
        webView.settings.javaScriptEnabled = true
        val bundle = intent.extras
        // With no extras, or no "url" string among them, nothing is loaded and the WebView stays
        // blank.
        if(bundle!=null){
            val url = bundle.getString("url",null)
            if(url!=null) {
                Log.d(logTag,"url : $url")
                webView.loadUrl(url)
            }
        }

    }
}
