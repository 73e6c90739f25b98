/*
 * Dialog button handler that answers a yes/no field with "Yes". It writes that text into the
 * CreatePdf.buttonListcopy entry at the index fixed at construction, shows it on the field as
 * black text at 4 times the zoom on a transparent background, and marks the field filled. It then
 * makes the builder cancelable and has the outer ButtonData's SignDocument recheck fill status,
 * refresh, update its list and recount fields. Because of this, instant must already be set when
 * the button is clicked.
 */
package com.welrozo.signmodule.app.documentdata;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;

import com.welrozo.signmodule.app.models.CreatePdf;

class YesAnswerListener implements DialogInterface.OnClickListener {
    final ButtonData buttonData;
    final int finalA;
    final AlertDialog.Builder builder;

    YesAnswerListener(ButtonData outerClass, int position, AlertDialog.Builder builder) {
        super();
        this.buttonData = outerClass;
        this.finalA = position;
        this.builder = builder;
    }

    public void onClick(DialogInterface dialog, int which) {
        CreatePdf.buttonListcopy.get(this.finalA).setUserData("Yes");
        CreatePdf.buttonListcopy.get(this.finalA).setText(CreatePdf.buttonListcopy.get(this.finalA).getUserData());
        CreatePdf.buttonListcopy.get(this.finalA).setBackgroundColor(Color.TRANSPARENT);
        CreatePdf.buttonListcopy.get(this.finalA).setTextColor(Color.BLACK);
        CreatePdf.buttonListcopy.get(this.finalA).setTextSize(4 * CreatePdf.zoom);
        CreatePdf.buttonListcopy.get(this.finalA).setFillStatus(true);
        this.buttonData.instant.checkFillStatus();
        this.builder.setCancelable(true);
        this.buttonData.instant.refresh();
        this.buttonData.instant.listView.getAdapter().notifyDataSetChanged();
        this.buttonData.instant.fieldsLeftCounter(this.buttonData.instant.fieldsLeft);
    }
}
