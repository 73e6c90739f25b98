package com.welrozo.signmodule.app.models.output;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import com.welrozo.signmodule.app.R;

/**
 * Builds its dialog from the camra_dialog_custom layout. The builder and the inflater use the
 * activity field, or the host activity when it is unset, as after the framework recreates it.
 */
public class CamDialogFragment extends DialogFragment {
    Activity activity;


    /**
     * The view is inflated with a null parent, so layout parameters from the XML root are not
     * applied to a parent.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (activity == null) activity = getActivity();
// Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
// Get the layout inflater
        LayoutInflater inflater = activity.getLayoutInflater();


        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);


// Inflate and set the layout for the dialog
// Pass null as the parent view because its going in the dialog layout
        builder.setView(
                inflater.inflate(R.layout.camra_dialog_custom,null));

        // Create the AlertDialog object and return
        return builder.create();
    }
}
