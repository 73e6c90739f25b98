// Stands in for the Gradle-only kotlin-android-extensions synthetic accessors of layout/activity_live_chat.xml:
// each property looks its view up by id, as the plugin's generated code does.

package kotlinx.android.synthetic.main.activity_live_chat

import com.welrozo.ee.app.R
import android.webkit.WebView

val android.app.Activity.webView: WebView get() = findViewById<WebView>(R.id.webView)!!
