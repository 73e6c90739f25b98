/*
 * Shows a help video in a WebView. The back button releases the camera held statically by
 * CameraVideo and reopens CameraVideo with the "position" extra this screen received. The WebView
 * is paused and resumed along with the activity, so playback stops when the screen goes to the
 * background.
 */
package com.welrozo.signmodule.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.welrozo.signmodule.app.R;
import com.welrozo.signmodule.app.models.ErrorHandel;

public class HelpVideo extends AppCompatActivity implements View.OnClickListener {
    WebView webView;
    Button btnBack;
    WebChromeClient webChromeClient;

    String position;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_video);

        // Extras are dereferenced directly, so the launching intent must carry a "position"
        // string.
        position= getIntent().getExtras().getString("position");
        btnBack=(Button)findViewById(R.id.btnBack);
        btnBack.setOnClickListener(this);
        webView=(WebView)findViewById(R.id.helpVideoContainer);
        initWebchromeClient();

    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    public void onClick(View view) {
        goBack();
    }
    /**
     * The static camera is released and nulled before CameraVideo restarts so the new instance can
     * open it again. An exception during release is only printed, and navigation still goes ahead.
     */
    private void goBack() {
        try {
            if( CameraVideo.cam!=null)
            {
                ErrorHandel.errorMessageSpecial("HelpVideo","cam Not null****************");
                CameraVideo.cam.release();
                CameraVideo.cam=null;
            }
                ErrorHandel.errorMessageSpecial("HelpVideo","cam in try catch end****************");

        }catch (Exception e){
            e.printStackTrace();
        }
        Intent intent=new Intent(this, CameraVideo.class);
        intent.putExtra("position",position);
        startActivity(intent);
        finish();
    }

    private void initWebchromeClient(){
        webView.setWebViewClient(new WebViewClient());
        webChromeClient=new WebChromeClient();
        webView.setWebChromeClient(webChromeClient);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setSaveFormData(true);
        // The iframe is positioned absolutely to fill the page. The page is loaded with the video
        // site as its base URL so the embed runs as if served from that origin.
        String customHtml = "<!DOCTYPE html><html><body style=\"margin: 0\">" +
                "<iframe width=\"100%\"  src=\"https://www.youtube.com/embed/_qxwbhYU9ww?rel=0\" frameborder=\"0\" allowfullscreen " +
                "style=\"width: 100%;height: 100%;position: absolute\">" +
                "</iframe>" +
        "</html></body>";

        webView.loadDataWithBaseURL("https://www.youtube.com", customHtml, "text/html", "UTF-8", null);
    }

}
