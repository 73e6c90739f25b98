// Part of the stand-in for the LocalizationActivity library (com.akexorcist.localizationactivity,
// not served): the chosen language, kept in SharedPreferences, applied to a Configuration.
package com.akexorcist.localizationactivity.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

final class LanguageSetting {
    private static final String PREFERENCES = "localization_activity";
    private static final String KEY = "language";
    static Locale defaultLanguage = Locale.getDefault();

    static Locale get(Context context) {
        String tag = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(KEY, null);
        return tag == null ? defaultLanguage : Locale.forLanguageTag(tag);
    }

    static void set(Context context, Locale locale) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString(KEY, locale.toLanguageTag()).apply();
    }

    static Configuration configuration(Configuration base, Locale locale) {
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(base);
        configuration.setLocale(locale);
        return configuration;
    }

    /** Updates the resources in place when their locale is not the given one. */
    @SuppressWarnings("deprecation")
    static Resources apply(Resources resources, Locale locale) {
        if (!locale.equals(resources.getConfiguration().locale)) {
            resources.updateConfiguration(configuration(resources.getConfiguration(), locale), resources.getDisplayMetrics());
        }
        return resources;
    }
}
