// Stand-in for LocalizationActivity's LocalizationActivity (library not served): the activity runs
// in the language stored by setLanguage (SharedPreferences); a change recreates it, and
// onAfterLocaleChanged follows once it is back.
package com.akexorcist.localizationactivity.ui;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

public class LocalizationActivity extends AppCompatActivity {
    private static final String KEY_LOCALE_CHANGED = "activity_locale_changed";
    private Locale shown;
    private boolean created;
    private boolean localeChanged;

    @Override
    protected void attachBaseContext(Context base) {
        shown = LanguageSetting.get(base);
        super.attachBaseContext(base.createConfigurationContext(
                LanguageSetting.configuration(base.getResources().getConfiguration(), shown)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        created = true;
        if (savedInstanceState != null && savedInstanceState.getBoolean(KEY_LOCALE_CHANGED)) localeChanged = true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(KEY_LOCALE_CHANGED, localeChanged);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!shown.equals(getCurrentLanguage())) {
            // changed by another activity meanwhile
            localeChanged = true;
            recreate();
        } else if (localeChanged) {
            localeChanged = false;
            onAfterLocaleChanged();
        }
    }

    public final void setLanguage(String language) {
        setLanguage(new Locale(language));
    }

    public final void setLanguage(Locale locale) {
        if (locale.equals(getCurrentLanguage())) return;
        LanguageSetting.set(this, locale);
        localeChanged = true;
        if (created) {
            recreate();
        } else {
            // before onCreate: the views are not made yet, so switching the resources is enough
            LanguageSetting.apply(getBaseContext().getResources(), locale);
            shown = locale;
        }
    }

    public final Locale getCurrentLanguage() {
        return LanguageSetting.get(this);
    }

    public void onAfterLocaleChanged() {
    }
}
