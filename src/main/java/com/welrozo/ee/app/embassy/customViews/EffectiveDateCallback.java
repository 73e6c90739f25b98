/*
 * Dialog callbacks for a DatesComponentView. Accepting stores the entered text in the owner's
 * field, marks it selected and notifies the owner's callback before dismissing; cancelling only
 * dismisses.
 */
package com.welrozo.ee.app.embassy.customViews;

import com.afollestad.materialdialogs.MaterialDialog;
import com.welrozo.ee.app.embassy.dialogs.EffectiveDateDialog;

class EffectiveDateCallback implements EffectiveDateDialog.InputDialogCallbacks {
    final DatesComponentView owner;

    EffectiveDateCallback(DatesComponentView owner){
        this.owner = owner;
    }

    @Override
    public void onPositive(MaterialDialog dialog, String data) {
        owner.field.setFormData(data);
        owner.field.setSelected(true);
        owner.callback.onDataChanged(owner.field);
        dialog.dismiss();
    }

    @Override
    public void onNegative(MaterialDialog dialog) {
        dialog.dismiss();
    }
}
