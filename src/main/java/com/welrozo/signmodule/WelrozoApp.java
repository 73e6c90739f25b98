/*
 * Keeps process-wide static handles to the running Application and its context, both set in
 * onCreate, and installs MultiDex while the base context is attached. initialize lets other code
 * replace the static context, and getAppContext returns whichever context was stored last, or null
 * before either has run.
 */
package com.welrozo.signmodule;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

/**
 * Render the first point of project execution. All Global param here nitialization.
 */
public class WelrozoApp extends Application

{
    public static WelrozoApp INSTANCE;
    public static  Context context;
    private static String packageName = "com.welrozo.android.app";
    @Override
    public void onCreate() {
        super.onCreate();
        INSTANCE = this;

        context = getApplicationContext();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    public static void  initialize(Context context)
    {
        WelrozoApp.context = context;
    }

    public  static  Context getAppContext()
    {
        return  context;
    }
}
