package com.welrozo.signmodule.app.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.welrozo.signmodule.app.R;
import com.welrozo.signmodule.app.docProcess.FieldData;
import com.welrozo.signmodule.app.documentdata.Fields;
import com.welrozo.signmodule.app.models.util.Helpers;

/**
 * Central factory for the app's custom-layout dialogs. Each getter builds a new AlertDialog, and
 * the caller shows and dismisses it.
 */
public class CustomAlertDialogs {

    /*
    * The purpose of this class is to be a centralized util for generating all the generic/custom styles with which
    * AlertDialog will be used to show information to the viewers.
    * The Builder objects can be returned here or this layer can also create the AlertDialog object, explicitly. */

    Activity activity;

    /**
     * Layout resources, one per getter below. Changing one changes only that dialog's content.
     */
    int textInputDialogView=R.layout.text_text_input_dialog;
    int videoSelectOptionDialogView=R.layout.video_dialog_custom;
    int checkboxOptionDialogView=R.layout.check_box_dialog_custom;
    int longTextDialogView=R.layout.signed_data_long_text_inputs;
    int cameraOptionDialogView=R.layout.camra_dialog_custom;

    //Constructor
    public CustomAlertDialogs(Activity activity){
        this.activity=activity;
    }



    //Creating text input dialogue
    public AlertDialog getTextInputDialog(){

        // The builder is turned into a dialog first because the window changes below need the
        // dialog's window.
        AlertDialog alertDialog=creteCustomDialog(textInputDialogView).create();

        //Override default window size for larger views
        alertDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT);
        // A transparent window background lets the inflated layout's own background and edges show
        // instead of the default dialog frame.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        return alertDialog;
    }

    //Creating video select option dialogue
    public AlertDialog getVideoSelectOptionDialog(){

        AlertDialog alertDialog=creteCustomDialog(videoSelectOptionDialogView).create();

        //Override default window size for larger views
        alertDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        return alertDialog;
    }

    //Creating checkbox option dialogue
    public AlertDialog getCheckboxOptionDialog(){

        AlertDialog alertDialog=creteCustomDialog(checkboxOptionDialogView).create();

        //Override default window size for larger views
        alertDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        return alertDialog;
    }


    /**
     * Uses the same wrap-content sizing and transparent background as the other getters, with the
     * long text layout.
     */
    public AlertDialog getLongTextDialog(){

        AlertDialog alertDialog=creteCustomDialog(longTextDialogView).create();

        //Override default window size for larger views
        alertDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        return alertDialog;
    }

    //Creating camera option dialogue
    public AlertDialog getCameraOptionDialog(){

        AlertDialog alertDialog=creteCustomDialog(cameraOptionDialogView).create();

        //Override default window size for larger views
        alertDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        return alertDialog;
    }



    /**
     * Fills the prompt and attachment name views. Each view is set only when both its value and
     * the view exist; otherwise the layout's defaults stay.
     */
    public void setCamOptionDialogData(FieldData data, AlertDialog dialog){
        Helpers helpers=new Helpers();
        Fields docField=helpers.getField(data.getFieldPosition());

        TextView promptView=(TextView)dialog.findViewById(R.id.prompt);
        TextView attachmentName=(TextView)dialog.findViewById(R.id.nnnnn);

        if(data!=null && data.getPrompt()!=null && promptView!=null){
            promptView.setText(data.getPrompt());
            // The prompt is made visible only together with its text, so with no prompt the view
            // keeps its layout visibility.
            promptView.setVisibility(View.VISIBLE);
        }

        if(docField!=null && docField.getName()!=null && attachmentName!=null){
            attachmentName.setText(docField.getName());
        }
    }


    //Foundational dialog view creation layer
    public AlertDialog.Builder creteCustomDialog(int viewId){
        AlertDialog.Builder builder=new AlertDialog.Builder(activity);
        // With a null root the layout's top-level layout_ attributes have no parent to apply to.
        // The WRAP_CONTENT window size set in each getter governs the size.
        LayoutInflater inflater=(LayoutInflater)activity.getApplicationContext().getSystemService(activity.LAYOUT_INFLATER_SERVICE);
        View dialogView=inflater.inflate(viewId,null);

        builder.setView(dialogView);
        return builder;
    }

    //Foundational dialog view creation layer
    public AlertDialog.Builder createDialog(String title,String message){
        // Null title or message is skipped, so the dialog leaves that part out. The caller adds
        // buttons and creates the dialog.
        AlertDialog.Builder builder=new AlertDialog.Builder(activity);

        if(title!=null){
            builder.setTitle(title);
        }

        if(message!=null){
            builder.setMessage(message);
        }

        return builder;
    }

}
