/*
 * Supplies a RecyclerView with one row per entry of a Pages array, inflating a list-item layout
 * whose relative layout receives the rendered page. On each bind, PageCreate draws that page into
 * the row at the stored width and UIUpdateService refreshes. Then each checkbox group that
 * CheckboxProcess reports for the position gets a CustomLineDrawView overlay, which draws
 * connectors between that group's fields.
 */
package com.welrozo.signmodule.app.arrayAdapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welrozo.signmodule.app.R;
import com.welrozo.signmodule.app.customViews.CustomLineDrawView;
import com.welrozo.signmodule.app.customViews.VField;
import com.welrozo.signmodule.app.docProcess.CheckboxProcess;
import com.welrozo.signmodule.app.docProcess.PageCreate;
import com.welrozo.signmodule.app.documentdata.Pages;
import com.welrozo.signmodule.app.models.CreatePdf;
import com.welrozo.signmodule.app.models.CustomRelativeLayout;
import com.welrozo.signmodule.app.models.ItemClick;
import com.welrozo.signmodule.app.models.util.L;
import com.welrozo.signmodule.app.services.UIUpdateService;

import java.util.List;

public class ViewRecyclerAdapter extends RecyclerView.Adapter<ViewRecyclerAdapter.ViewRecyclerHolder> implements ItemClick{

    final String TAG = "ViewRecyclerAdapter";
    /**
     * Row count comes from this array's length, and each row's position is the same index passed
     * to PageCreate and CheckboxProcess.
     */
    public Pages[] pages;
    Activity activity;
    PageCreate pageCreate;
    /**
     * Application context rather than the activity; it is used only to construct the connector
     * overlays.
     */
    Context context;
    UIUpdateService service;
    /**
     * Handed unchanged to PageCreate.viewPage for every row.
     */
    double pagelayoutWidth;
    CreatePdf createPdf;
    /**
     * UIUpdateService and PageCreate are created once here, so every row shares those two
     * instances.
     */
    public ViewRecyclerAdapter(Pages[] pages, Activity activity, CreatePdf createPdf,double pagelayoutWidth){
        this.pages = pages;
        this.activity = activity;
        this.context = activity.getApplicationContext();
        this.createPdf = createPdf;
        this.pagelayoutWidth = pagelayoutWidth;
        service = new UIUpdateService(activity);
        pageCreate = new PageCreate(activity);
    }

    @NonNull
    @Override
    public ViewRecyclerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_list_item_layout, parent, false);
        ViewRecyclerHolder viewHolder = new ViewRecyclerHolder(view,this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewRecyclerHolder holder, int position) {


        // Page content is rendered first, so the overlays added below come later in the layout's
        // child order and sit on top of it.
        pageCreate.viewPage(pagelayoutWidth,holder.relativeLayout,position);
        service.updateAll();
        // A null result means no overlay is added for this page; otherwise each inner list becomes
        // one overlay.
        List<List<VField>> buttonGroup = CheckboxProcess.getCheckBoxGroup(position);
        if (buttonGroup!=null){
            L.e("ViewRecyclerAdapter","CALLING GROUP checkbox function========================");
            for(List<VField> CurrentButtonGroup : buttonGroup){
                CustomLineDrawView lineDrawView = new CustomLineDrawView(context);
                // MATCH_PARENT gives the overlay the page layout's full area to draw across.
                lineDrawView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // setButtonList sorts this group list in place and schedules a redraw.
                lineDrawView.setButtonList(CurrentButtonGroup);
                holder.relativeLayout.addView(lineDrawView);
            }
        }


    }

    @Override
    public int getItemCount() {
        return pages.length;
    }

    @Override
    public void onClickItem(View caller, int position) {

    }

    public static class ViewRecyclerHolder extends RecyclerView.ViewHolder implements MyViewHolders{
        CustomRelativeLayout relativeLayout;
        public ViewRecyclerHolder( View itemView, ItemClick click) {
            super(itemView);
            // Both the page content and the connector overlays are placed in this layout, found by
            // id in the inflated row.
            relativeLayout = itemView.findViewById(R.id.parentRelativeLayout);
        }



    }
}
