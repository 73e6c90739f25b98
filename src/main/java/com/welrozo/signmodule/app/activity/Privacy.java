/*
 * Shows a terms page in a WebView, with a caption and two buttons that each load a different page.
 * onCreate loads the first page and sets the caption, then attaches both button listeners. Each
 * listener loads its page and scrolls the surrounding ScrollView back to the top.
 */
package com.welrozo.signmodule.app.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welrozo.signmodule.app.R;

public class Privacy extends Activity {

    WebView webView;
    Button btnTerms, btnprivacy;
    TextView caption;
    ScrollView sw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);

        webView = findViewById(R.id.webView);
        btnTerms = findViewById(R.id.btnTerms);
        btnprivacy = findViewById(R.id.btnPrivacy);
        caption = findViewById(R.id.captionText);
        sw = findViewById(R.id.scrollPage);

        Uri uri = Uri.parse( "file:///android_asset/terms_of_service_en.html" );
        webView.loadUrl("https://terms.example/tandc-en.html");
        caption.setText("Terms of Service");

        showPrivacy();
        showTerms();


    }

    /**
     * Only attaches the listener, so it must be called once, as onCreate does, for the button to
     * work.
     */
    public void showTerms(){
        btnTerms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse( "file:///android_asset/terms_of_service_en.html" );
                webView.loadUrl("https://terms.example/tandc-en.html");
                // Scrolls back to the top so the newly loaded page is not shown from the previous
                // scroll position.
                sw.fullScroll(ScrollView.FOCUS_UP);
            }
        });
    }

    /**
     * The caption set in onCreate is not changed when this button loads its page.
     */
    public void showPrivacy(){
        btnprivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse( "file:///android_asset/terms_of_service_en.html" );
                webView.loadUrl("https://terms.example/tandc-am.html");
                sw.fullScroll(ScrollView.FOCUS_UP);
            }
        });
    }
}
