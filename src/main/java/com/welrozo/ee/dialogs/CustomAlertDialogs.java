/*
 * Builds AlertDialogs for one Activity from fixed layout resources and fills in the camera
 * dialog's text. Each get...Dialog method inflates its layout through creteCustomDialog and
 * creates the dialog. It then sizes the window to wrap content and gives it a transparent
 * background, so only the inflated layout is drawn. setCamOptionDialogData works on a dialog
 * already created here, and createDialog returns a plain title and message builder for the caller
 * to finish.
 */
package com.welrozo.ee.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrozo.ee.app.R;
import com.welrozo.ee.models.util.Helpers;
import com.welrozo.signmodule.app.docProcess.FieldData;
import com.welrozo.signmodule.app.documentdata.Fields;

public class CustomAlertDialogs {


    int textInputDialogView    = R.layout.text_text_input_dialog;
    int videoSelectOptionDialogView = R.layout.video_dialog_custom;
    int checkboxOptionDialogView       = R.layout.check_box_dialog_custom;
    int longTextDialogView =  R.layout.signed_data_long_text_inputs;
    int cameraOptionDialogView = R.layout.camra_dialog_custom;



    /**
     * Every builder is tied to this Activity, so the dialogs must be shown while it is still
     * running.
     */
    Activity activity;

    public CustomAlertDialogs(Activity passActivity) {
        this.activity = passActivity;
    }

    public AlertDialog getTextInputDialog() {
        AlertDialog alertDialog = creteCustomDialog(textInputDialogView).create();
        // The window is adjusted after create() and before show(); create() already gives the
        // dialog its window, so getWindow() returns a window here.
        alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return alertDialog;
    }

    public AlertDialog getVideoSelectOptionDialog() {
        AlertDialog alertDialog = creteCustomDialog(videoSelectOptionDialogView).create();
        alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return alertDialog;
    }


    public AlertDialog getCheckboxOptionDialog() {
        AlertDialog alertDialog = creteCustomDialog(checkboxOptionDialogView).create();
        alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return alertDialog;
    }

    public AlertDialog getLongTextDialog() {
        AlertDialog alertDialog = creteCustomDialog(longTextDialogView).create();
        alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return alertDialog;
    }

    public AlertDialog getCameraOptionDialog() {
        AlertDialog alertDialog = creteCustomDialog(cameraOptionDialogView).create();
        alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return alertDialog;
    }

    /**
     * Call after noteDialog.show(): an AlertDialog sets its content in onCreate, so findViewById
     * returns null before then, and the null checks below would leave both text views untouched.
     */
    public void setCamOptionDialogData( FieldData fieldData , AlertDialog noteDialog){
        Helpers helpers = new Helpers();
        Fields field = helpers.getField(fieldData.getFieldPosition());

        TextView txt_prompt = (TextView) noteDialog.findViewById(R.id.prompt);
        TextView txt_fieldname = (TextView) noteDialog.findViewById(R.id.nnnnn);

        // The prompt view is made visible only when a prompt exists; with no prompt, its
        // visibility stays as the layout defines it.
        if (fieldData != null && fieldData.getPrompt() != null && txt_prompt != null) {
            txt_prompt.setText(fieldData.getPrompt());
            txt_prompt.setVisibility(View.VISIBLE);
        }

        if (field != null && field.getName() != null && txt_fieldname != null) {
            txt_fieldname.setText(field.getName());
        }
    }


    /**
     * Inflates with a null parent, so root layout parameters in the XML are dropped and the window
     * sizing in the getters decides the size. The inflater comes from the application context, so
     * views get the app theme rather than the Activity's.
     */
    public AlertDialog.Builder creteCustomDialog(int viewId) {
        AlertDialog.Builder customDialogPopup = new AlertDialog.Builder(activity);
        LayoutInflater customDialogInflater = (LayoutInflater) activity.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        customDialogPopup.setView(customDialogInflater.inflate(viewId, null));
        return customDialogPopup;
    }

    /**
     * A null title or message is simply not set, so createDialog(null, null) yields an empty
     * builder the caller can still add buttons to.
     */
    public AlertDialog.Builder createDialog(String title,String message) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        if (title!=null){
            dialog.setTitle(title);
        }

        if (message!=null){
            dialog.setMessage(message);
        }

        return dialog;
    }


}
