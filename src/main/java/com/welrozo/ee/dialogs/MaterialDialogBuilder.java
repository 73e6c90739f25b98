/*
 * Offers three factory methods for MaterialDialog prompts that take content, button labels and a
 * MaterialDialogCallback; as written, each returns null and ignores its arguments, so callers must
 * check for null before showing.
 */
package com.welrozo.ee.dialogs;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;

public class MaterialDialogBuilder {

    Context context;

    public MaterialDialogBuilder(Context context) {
        this.context = context;
    }

    public MaterialDialog getPositiveOptionDialog(String content, String OKbuttonTxt, MaterialDialogCallback callbackObj) {
        return null;
    }

    public MaterialDialog getCustomPositiveDialog( String content,String negativeButtonTxt,String positiveButtonTxt, MaterialDialogCallback callbackObj) {
        return null;
    }

    public MaterialDialog getRetryDialog(String content, String positiveButtonTxt, MaterialDialogCallback callbackObj) {
        return null;
    }


}
