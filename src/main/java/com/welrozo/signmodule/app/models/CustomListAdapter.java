/*
 * Binds HistoryData rows to a list layout, showing each document's name and status and colouring
 * the status cell by its value. getView needs c, res and hd, which only the three-argument
 * constructor sets. That constructor does not read its list argument: it uses the static
 * History.doc both as the adapter's backing list, which drives the row count, and as hd, which
 * getView reads.
 */
package com.welrozo.signmodule.app.models;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welrozo.signmodule.app.R;

import java.util.List;

public class CustomListAdapter extends ArrayAdapter<HistoryData> {

    private Context c;
    int res;
    List<HistoryData> hd;
    boolean isprint=true;



    public CustomListAdapter(Context context, int resource) {
        super(context, resource);
    }

    public CustomListAdapter(Context context, int resource, int textViewResourceId) {
        super(context, resource, textViewResourceId);
    }

    public CustomListAdapter(Context c, int res, List<HistoryData> li) {
        super (c,res,History.doc);
        this.c=c;
        this.res = res;
        this.hd=History.doc;
    }

    public List<HistoryData> getHd() {
        return hd;
    }

    /**
     * Replaces only the list getView reads; the row count still comes from History.doc, so the two
     * lists must keep the same length and order.
     */
    public void setHd(List<HistoryData> hd) {
        this.hd = hd;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Rows are recycled; a new one is inflated from res only when none is handed back, and c
        // must be an Activity for the cast.
        if(convertView==null)
            convertView = ((Activity)this.c).getLayoutInflater().inflate(this.res,parent,false);

        TextView docName = convertView.findViewById(R.id.docName);
        docName.setText(hd.get(position).getName());

        TextView docStatus = convertView.findViewById(R.id.docStatus);
        docStatus.setText(hd.get(position).getStatus());
        docStatus.setGravity(Gravity.CENTER);
        // Grey is reset on every bind because a recycled row keeps the colour of the row it showed
        // before.
        docStatus.setBackgroundColor(Color.parseColor("#E6E6E6"));

        // Matching is exact and case-sensitive: "SIGNED" turns green, while "signed" or any
        // unlisted status stays grey; a null status throws here.
        if(hd.get(position).getStatus().equals("SIGNED"))
            docStatus.setBackgroundColor(ContextCompat.getColor(this.c, R.color.themeGreenDark));
        else if(hd.get(position).getStatus().equals("SIGNING"))
            docStatus.setBackgroundColor(ContextCompat.getColor(this.c, R.color.themePurple));
        else if(hd.get(position).getStatus().equals("REJECTED"))
            docStatus.setBackgroundColor(ContextCompat.getColor(this.c, R.color.themeReject));
        else if(hd.get(position).getStatus().equals("SEEN"))
            docStatus.setBackgroundColor(ContextCompat.getColor(this.c, R.color.themeBlueSignLabel));



        return  convertView;

    }
}
