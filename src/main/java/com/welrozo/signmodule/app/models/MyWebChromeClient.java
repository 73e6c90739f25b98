/*
 * Lets a WebView play video full screen. When the page asks for a custom view, the WebView is
 * hidden and the view is added to a container, and onHideCustomView reverses this and informs the
 * page through the saved callback. mCustomView records whether a custom view is shown.
 * getVideoLoadingProgressView inflates a progress layout once and returns the same view after
 * that.
 */
package com.welrozo.signmodule.app.models;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.welrozo.signmodule.app.R;

public class MyWebChromeClient extends WebChromeClient{

    private View mCustomView;
    private View mVideoProgressView;
    private FrameLayout customViewContainer;
    public WebChromeClient.CustomViewCallback customViewCallback;
    public Activity activity;
    private View webView;
    private Bitmap mDefaultVideoPoster;

    /**
     * A non-null mCustomView passed here makes onShowCustomView reject every request until
     * onHideCustomView clears it.
     */
    public MyWebChromeClient(View mCustomView, FrameLayout customViewContainer,Activity activity,WebView webView){

        this.mCustomView=mCustomView;
        this.customViewContainer=customViewContainer;
        this.activity=activity;
        this.webView=webView;

    }


    @Override
    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
        // The requested orientation is ignored, and both overloads share one path.
        onShowCustomView(view, callback);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback)
    {
        // if a view already exists then immediately terminate the new one
        if (mCustomView != null)
        {
            // Calling the new callback at once tells the WebView its view was dismissed, while the
            // current one stays.
            callback.onCustomViewHidden();
            return;
        }
        mCustomView = view;
        webView.setVisibility(View.GONE);
        customViewContainer.setVisibility(View.VISIBLE);
        customViewContainer.addView(view);
        // Kept so onHideCustomView can tell the page the view was closed.
        customViewCallback = callback;

    }


    @Override
    public View getVideoLoadingProgressView() {
        if (mVideoProgressView == null) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            // Inflated with no parent, then cached in mVideoProgressView for later calls.
            mVideoProgressView = inflater.inflate(R.layout.video_progress, null);
        }
        return mVideoProgressView;


    }

    @Override
    public void onHideCustomView() {
        super.onHideCustomView();
        // If no custom view is shown, only the base behavior runs.
        if (mCustomView == null)
            return;
        webView.setVisibility(View.VISIBLE);
        customViewContainer.setVisibility(View.GONE);
        mCustomView.setVisibility(View.GONE);
        customViewContainer.removeView(mCustomView);
        customViewCallback.onCustomViewHidden();
        // Cleared last so that the next onShowCustomView is accepted.
        mCustomView = null;

    }
}
