// Hand-written replacement for the GlideApp class that Glide's annotation processor would generate
// (no kapt here): hands on to Glide.with.
package com.welrozo.signmodule.app.glide;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public final class GlideApp {
    public static RequestManager with(Activity activity) {
        return Glide.with(activity);
    }

    public static RequestManager with(FragmentActivity activity) {
        return Glide.with(activity);
    }

    public static RequestManager with(View view) {
        return Glide.with(view);
    }
}
