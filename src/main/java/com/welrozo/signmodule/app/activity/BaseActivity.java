/*
 * Base activity that applies the stored language, keeps the screen on, and copies the active
 * language code into the shared C.CurrentLanguage field. It does this both when the activity is
 * created and after every later locale change, and logs the code each time.
 */
package com.welrozo.signmodule.app.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;
import com.welrozo.signmodule.app.constantVars.C;
import com.welrozo.signmodule.app.network2.LocalStorageService;

public class BaseActivity extends LocalizationActivity {
    private final String TAG = "BaseActivity";
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The stored language is applied before super.onCreate, so it is set ahead of the
        // activity's own creation.
        setLanguage(LocalStorageService.getInstance().getLang());
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        C.CurrentLanguage = getCurrentLanguage().getLanguage();
        Log.e(TAG,"LANGUAGE : "+ C.CurrentLanguage);
    }

    @Override
    public void onAfterLocaleChanged() {
        super.onAfterLocaleChanged();
        C.CurrentLanguage = getCurrentLanguage().getLanguage();
        Log.e(TAG,"onAfterLocaleChanged LANGUAGE : "+ C.CurrentLanguage);
    }
}
