package com.welrozo.ee;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.welrozo.ee.app.embassy.activity.login.LoginActivity;
import com.welrozo.ee.app.embassy.activity.splash.SplashActivity;
import com.welrozo.ee.network2.Net;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.server.StubServers;

/** Runs the app as a person would: the replacement servers on loopback, the app pointed at them. */
public final class AppRun {
    private static StubServers servers;

    private AppRun() {
    }

    /** Starts the servers once per Robolectric sandbox and points the app's settings at them. */
    public static synchronized StubServers servers() throws Exception {
        if (servers == null) {
            servers = StubServers.start();
            System.setProperty("epoa.config.url", servers.configUrl());
            System.setProperty("epoa.uijson.url", servers.config.fileBaseUrl());
            System.setProperty("epoa.cdn.url", servers.apiUrl());
        }
        // As in a fresh app process: no POA in signing left from an earlier test.
        com.welrozo.ee.app.embassy.fragment.EffectiveDates.EffectiveDatesPresenter.Companion.setPoaInProgress(false);
        com.welrozo.ee.app.embassy.services.DocumentService.getInstance().setDocCurrentState(null);
        // Nor a snackbar an earlier test left showing: its timeout died with that test's looper, so the
        // shared manager would hold every later snackbar back behind it.
        ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(AppRun.class.getClassLoader(),
                "com.google.android.material.snackbar.SnackbarManager"), "snackbarManager", null);
        Net.URL.READ_LINE = servers.config.readLineUrl();
        Net.URL.OFFLINE_PAYMENT = servers.api.mailerUrl();
        Application app = RuntimeEnvironment.getApplication();
        // A device starts the manifest's init provider (Firebase) with the app; Robolectric leaves it to the host.
        Robolectric.setupContentProvider(com.google.firebase.provider.FirebaseInitProvider.class);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION);
        connect(app);
        return servers;
    }

    /** The host's network as the given context sees it: each network with its type name, as a device reports it. */
    public static void connect(Context context) {
        for (NetworkInfo info : context.getSystemService(ConnectivityManager.class).getAllNetworkInfo())
            ReflectionHelpers.setField(info, "mTypeName", info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
    }

    /** Creates, starts and resumes an activity the way the system would, on a connected device. */
    public static <T extends Activity> ActivityController<T> launch(Class<T> type, android.content.Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        connect(controller.get());
        return controller.setup();
    }

    /** Lets the main looper and its clock run until the condition holds (network answers come on other threads). */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The activity the app started last from the given one. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        android.content.Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName()))
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        return launch(type, intent).get();
    }

    /** From the launcher to the login screen, as a new user starts the app. */
    public static LoginActivity startToLogin() throws Exception {
        servers();
        ActivityController<SplashActivity> splash = launch(SplashActivity.class, null);
        waitFor("login to open", () -> shadowOf(splash.get()).peekNextStartedActivity() != null);
        if (!splash.get().isFinishing()) throw new AssertionError("the splash stays behind login");
        return next(splash.get(), LoginActivity.class);
    }

    public static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }
}
