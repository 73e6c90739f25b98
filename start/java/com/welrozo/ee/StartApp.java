/*
 * Launches one screen and waits for the content that marks it. It then prints the text of every
 * visible TextView in its view tree, saves a PNG of it under target and stops the servers. The
 * start.noconfig system property decides which screen is launched.
 */
package com.welrozo.ee;


import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.welrozo.ee.app.embassy.activity.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: Robolectric hosts the app. Starts the replacement servers, points the app at them,
 * opens the launcher as a new user would and shows where it lands: the login screen, or with
 * -Dstart.noconfig=true (config server stopped) the splash screen with the app's own error.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        stubs.server.StubServers servers = AppRun.servers();
        Activity screen;
        // Boolean.getBoolean reads a system property, so the branch is chosen by the JVM's -D
        // flag, not by an environment variable.
        if (Boolean.getBoolean("start.noconfig")) {
            // The config server is stopped before the splash screen launches, so the splash screen
            // shows its error in a Snackbar, which the wait looks for in the decor tree.
            servers.config.stop();
            screen = AppRun.launch(SplashActivity.class, null).get();
            View root = screen.getWindow().getDecorView();
            AppRun.waitFor("the splash screen's error", () -> find(root, Snackbar.SnackbarLayout.class) != null);
        } else {
            screen = AppRun.startToLogin();
            AppRun.waitFor("the login form", () -> screen.findViewById(com.welrozo.ee.app.R.id.loginBtn) != null);
        }
        View root = screen.getWindow().getDecorView();
        System.out.println("== " + screen.getClass().getSimpleName() + " shows:");
        print(root);
        File png = new File("target/start-" + screen.getClass().getSimpleName() + ".png");
        // The class runs in native graphics mode so draw paints real pixels; the bitmap takes the
        // decor view's laid-out size, which must be nonzero for createBitmap.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot " + png.getAbsolutePath());
        // The servers are stopped only when every step before this one succeeded.
        servers.stop();
    }

    private static void print(View view) {
        // An invisible or gone view is skipped along with its whole subtree, so hidden text is not
        // printed.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("  " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
    }

    private static View find(View view, Class<?> type) {
        // Searches depth-first and returns the first view of the given type, or null.
        if (type.isInstance(view)) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }
}
