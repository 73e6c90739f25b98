/*
 * Persists the auth token, UI language and two boolean flags in one private SharedPreferences file
 * named by PACKAGE, reached through WelrozoApp's application context. A lazily created singleton
 * gives access. Each getter opens a fresh preferences handle, and each setter commits immediately.
 */
package com.welrozo.signmodule.app.network2;

import android.content.Context;
import android.content.SharedPreferences;

import com.welrozo.signmodule.WelrozoApp;

public class LocalStorageService {

    private static final String TAG = "LocalStorageService";
    /**
     * Name of the preferences file; every key in this class lives in it.
     */
    private static String PACKAGE =
            "com.welrozo.signmodule.app";
    private static LocalStorageService instance;

    /**
     * Created on first call; later calls return the same instance.
     */
    public static LocalStorageService getInstance() {

        if (instance == null)
            instance = new LocalStorageService();

        return instance;
    }

    /**
     * commit writes synchronously on the calling thread, and its boolean result is not checked.
     */
    public void saveToken(String val) {
        SharedPreferences.Editor e = WelrozoApp.getAppContext().getSharedPreferences(PACKAGE,
                Context.MODE_PRIVATE).edit();
        e.putString("TOKEN", val);
        e.commit();
    }

    public String getToken() {
        SharedPreferences perf = WelrozoApp.getAppContext().getSharedPreferences(PACKAGE,
                Context.MODE_PRIVATE);
        // Null when no token was saved, which Net and FileDownloader treat as having no token to
        // send.
        String str = perf.getString("TOKEN", null);

        return str;
    }

    public void saveLang(String val) {
        SharedPreferences.Editor e = WelrozoApp.getAppContext().getSharedPreferences(PACKAGE,
                Context.MODE_PRIVATE).edit();
        e.putString("LANG", val);
        e.commit();
    }

    public String getLang() {
        SharedPreferences perf = WelrozoApp.getAppContext().getSharedPreferences(PACKAGE,
                Context.MODE_PRIVATE);
        // Falls back to "en" when no language was saved.
        String str = perf.getString("LANG", "en");

        return str;
    }

    public void saveShowAmharicInputDialog(boolean showAmharicInputDialog) {
        SharedPreferences.Editor e = WelrozoApp.getAppContext().getSharedPreferences(PACKAGE,
                Context.MODE_PRIVATE).edit();
        e.putBoolean("SHOW_AMHARIC", showAmharicInputDialog);
        e.commit();
    }

    public boolean isShowAmharicInputDialog() {
        SharedPreferences perf = WelrozoApp.getAppContext().getSharedPreferences(PACKAGE,
                Context.MODE_PRIVATE);
        // Both boolean flags read as false until saved.
        boolean str = perf.getBoolean("SHOW_AMHARIC", false);

        return str;
    }

    public void saveFacilitatorMode(boolean val) {
        SharedPreferences.Editor e = WelrozoApp.getAppContext().getSharedPreferences(PACKAGE,
                Context.MODE_PRIVATE).edit();
        e.putBoolean("FACILITATOR_MODE", val);
        e.commit();
    }

    public boolean isFacilitatorModeEnabled() {
        SharedPreferences perf = WelrozoApp.getAppContext().getSharedPreferences(PACKAGE,
                Context.MODE_PRIVATE);
        boolean isFacilitatorModeEnabled = perf.getBoolean("FACILITATOR_MODE", false);

        return isFacilitatorModeEnabled;
    }
}
