package com.welrozo.signmodule.app.activity;

import android.content.Intent;
import android.os.Bundle;

/**
 * The module's way home; it shows nothing. With "gotoLinkPaste" true (the default) it opens
 * LinkPaste, otherwise it restarts the app from its launcher screen, closing the document screens.
 */
public class MainActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent next;
        if (getIntent().getBooleanExtra("gotoLinkPaste", true)) {
            next = new Intent(this, LinkPaste.class);
        } else {
            next = getPackageManager().getLaunchIntentForPackage(getPackageName());
            next.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        startActivity(next);
        finish();
    }
}
