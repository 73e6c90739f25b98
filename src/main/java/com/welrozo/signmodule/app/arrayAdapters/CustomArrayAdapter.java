/*
 * Adapts an array of Pages to a list view of page rows. getView reuses a recycled row when one is
 * given, otherwise it inflates the layout resource passed to the constructor. It then empties the
 * row's parentRelativeLayout and hands drawing to the CreatePdf instance through refreshList and
 * updateUIMyData, so page content comes from CreatePdf rather than from this class.
 */
package com.welrozo.signmodule.app.arrayAdapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.welrozo.signmodule.app.R;
import com.welrozo.signmodule.app.documentdata.Pages;
import com.welrozo.signmodule.app.models.CreatePdf;
import com.welrozo.signmodule.app.models.CustomRelativeLayout;
import com.welrozo.signmodule.app.models.ErrorHandel;

public class CustomArrayAdapter extends ArrayAdapter<Pages> {
    private Context context;
    private int layout;
    private double pagelayoutWidth;
    private CreatePdf createPDFInstance;
    private Activity activity;

    public CustomArrayAdapter(Context context, int resource, Pages[] objects, double pagelayoutWidth, CreatePdf createPDFInstance, Activity activity) {
        super(context, resource, objects);
        this.context = context;
        this.layout = resource;
        this.pagelayoutWidth = pagelayoutWidth;
        this.createPDFInstance = createPDFInstance;
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(layout, parent, false);
        }

        ErrorHandel.errorMessageSpecial("CustomArrayAdapter", "CALL getView");
        CustomRelativeLayout customLayout = (CustomRelativeLayout) convertView.findViewById(R.id.parentRelativeLayout);
        // Children left from a recycled row are removed so nothing from its previous position
        // remains.
        customLayout.removeAllViews();
        createPDFInstance.refreshList();
        createPDFInstance.updateUIMyData();
        return convertView;

    }
}
