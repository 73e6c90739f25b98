/*
 * Shows each page of a document as a row for signing. onBindViewHolder has PageCreate draw the
 * page at the given width into the row's CustomRelativeLayout, runs UIUpdateService.updateAll,
 * then adds one full-size CustomLineDrawView for each checkbox group on that page. Both helpers
 * are created once in the constructor from the activity and are public, so other code can reach
 * them through the adapter.
 */
package com.welrozo.signmodule.app.arrayAdapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.welrozo.signmodule.app.R;
import com.welrozo.signmodule.app.customViews.CustomLineDrawView;
import com.welrozo.signmodule.app.customViews.VField;
import com.welrozo.signmodule.app.docProcess.CheckboxProcess;
import com.welrozo.signmodule.app.docProcess.PageCreate;
import com.welrozo.signmodule.app.documentdata.Pages;
import com.welrozo.signmodule.app.models.CustomRelativeLayout;
import com.welrozo.signmodule.app.models.ItemClick;
import com.welrozo.signmodule.app.models.util.L;
import com.welrozo.signmodule.app.services.UIUpdateService;

import java.util.List;

public class SignRecyclerAdapter extends RecyclerView.Adapter<SignRecyclerAdapter.ViewRecyclerHolder> implements ItemClick {
    final String TAG = "ViewRecyclerAdapter";

    public Pages[] pages;
    Activity activity;
    Context context;

    double pagelayoutWidth;

    public PageCreate pageCreate;
    public UIUpdateService uiUpdateService;

    public SignRecyclerAdapter(Pages[] pages, Activity activity, double pagelayoutWidth) {
        this.pages = pages;
        this.activity = activity;
        // The application context is used only to create the line views for checkbox groups.
        this.context = activity.getApplicationContext();
        this.pagelayoutWidth = pagelayoutWidth;
        pageCreate = new PageCreate(this.activity);
        uiUpdateService = new UIUpdateService(this.activity);
    }

    @Override
    public ViewRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_list_item_layout, parent, false);
        ViewRecyclerHolder myHolder = new ViewRecyclerHolder(v, this);
        return myHolder;
    }

    @Override
    public void onBindViewHolder(ViewRecyclerHolder holder, int position) {
        pageCreate.viewPage(pagelayoutWidth, holder.relativeLayout,
                position);
        // updateAll runs on every bind, whichever page was just drawn.
        uiUpdateService.updateAll();
        // A null result means the page has no checkbox groups, and no lines are added.
        List<List<VField>> grp = CheckboxProcess.getCheckBoxGroup(position);

        if (grp != null) {
            L.e(TAG, "CALLING GROUP checkbox function========================");
            for (List<VField> g : grp) {
                CustomLineDrawView line = new CustomLineDrawView(context);
                line.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                line.setButtonList(g);
                // The line view spans the whole row, is added after the page content, and receives
                // the group's fields through setButtonList.
                holder.relativeLayout.addView(line);
            }
        }
    }

    @Override
    public int getItemCount() {
        // One row per page.
        return pages.length;
    }

    @Override
    public void onClickItem(View v, int position) {

    }

    public static class ViewRecyclerHolder extends RecyclerView.ViewHolder implements MyViewHolders {

        CustomRelativeLayout relativeLayout;

        public ViewRecyclerHolder(View itemView, ItemClick recyclerAdapter) {
            super(itemView);
            relativeLayout = itemView.findViewById(R.id.parentRelativeLayout);
        }
    }

}
