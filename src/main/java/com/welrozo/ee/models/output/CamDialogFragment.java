package com.welrozo.ee.models.output;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import com.welrozo.ee.app.R;

public class CamDialogFragment extends DialogFragment {
    Activity activity;

    /**
     * The builder and the inflater use the activity field, or the host activity when it is unset,
     * as after the framework recreates the dialog.
     */
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (activity == null) activity = getActivity();
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // With a null parent, the layout's root params are dropped and the dialog decides the
        // view's size.
        View view = inflater.inflate(R.layout.camra_dialog_custom, null);
        builder.setView(view);
        AlertDialog alertDialog = builder.create();
        return alertDialog;
    }
}
