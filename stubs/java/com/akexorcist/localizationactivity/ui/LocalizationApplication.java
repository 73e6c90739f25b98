// Stand-in for LocalizationActivity's LocalizationApplication (library not served): the
// application's resources follow the language chosen through LocalizationActivity.setLanguage.
package com.akexorcist.localizationactivity.ui;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import java.util.Locale;

public abstract class LocalizationApplication extends Application {
    public abstract Locale getDefaultLanguage();

    @Override
    protected void attachBaseContext(Context base) {
        LanguageSetting.defaultLanguage = getDefaultLanguage();
        super.attachBaseContext(base);
    }

    @Override
    public Resources getResources() {
        return LanguageSetting.apply(super.getResources(), LanguageSetting.get(getBaseContext()));
    }
}
