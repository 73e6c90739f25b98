/*
 * A container that renders a DocumentSteps list as headers and numbered rows, in list order. build
 * stores the steps and passes their items to addItems, which dispatches on each item's type. The
 * row and header methods each inflate a layout, fill its text and append it.
 */
package com.welrozo.ee.app.embassy.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrozo.ee.app.R;
import com.welrozo.ee.app.embassy.uistructure.DocumentSteps.DocumentSteps;
import com.welrozo.ee.app.embassy.uistructure.DocumentSteps.Item;

import java.util.List;

import net.igenius.customcheckbox.CustomCheckBox;

public class DocumentStepsView extends LinearLayout {

    Context context;
    private DocumentSteps steps;
    private final String TAG = "DocumentStepsView";

    public DocumentStepsView(Context context) {
        super(context);
        this.context = context;
    }

    public DocumentStepsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context ;
    }

    public DocumentStepsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context ;
    }

    public DocumentStepsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context ;
    }

    public void build(DocumentSteps steps) {
        Log.d(TAG, "calling Build ....");
        this.steps = steps;
        addItems(steps.getItem());
    }

    public void addItems(List<Item> items) {
        Log.d(TAG, "calling addItems");

        for (Item item : items) {

            // Type matching ignores case; items of any other type are skipped, and a null type
            // throws NullPointerException.
            if (item.getType().equalsIgnoreCase("row")) {
                addRow(item);
            } else if (item.getType().equalsIgnoreCase("header")) {
                addHeader(item);
            }
        }
    }

    public void addRow(Item item) {
        Log.d(TAG, "calling addRow : " + item.getTitle());
        // Inflating with a null parent drops the layout root's own params, so addView applies
        // default LinearLayout params.
        View view = LayoutInflater.from(context).inflate(R.layout.doc_step_section_item, null);
        TextView name = view.findViewById(com.stripe.android.payments.R.id.name);
        TextView number = view.findViewById(R.id.number);
        name.setText(item.getTitle());
        // The number shown is the item id, not its position in the list.
        number.setText(String.valueOf(item.getId()));

        // The empty listener makes the row clickable without attaching any action.
        view.setOnClickListener(view1 -> {


        });
        int active_step = item.getId();

        CustomCheckBox checkBox = view.findViewById(com.welrozo.signmodule.app.R.id.cmb);
        // Only the row whose id is 1 starts checked. Disabling the box stops the user from
        // toggling any row.
        if(active_step==1){
            checkBox.setChecked(true);
        }
        checkBox.setEnabled(false);

        addView(view);

    }

    public void addHeader(Item item) {
        Log.d(TAG, "calling addRow : " + item.getTitle());
        View view = LayoutInflater.from(context).inflate(R.layout.doc_step_section_header, null);
        TextView header_title = view.findViewById(com.hbb20.R.id.title);
        header_title.setText(item.getTitle());
        addView(view);
    }
}
