/*
 * Fills a RecyclerView with application entries, showing each Content's name and short id in a
 * card inflated from ee_application_list_item. The adapter takes the list and the owning fragment,
 * whose activity supplies the inflater. Each ViewHolder keeps a reference back to the adapter and
 * registers itself as its card's click listener.
 */
package com.welrozo.ee.app.embassy.fragment.applications;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.welrozo.ee.app.R;
import com.welrozo.ee.inperson.gsonclasses.Content;

import java.util.List;

public class ApplicationAdapter extends RecyclerView.Adapter<ApplicationAdapter.ViewHolder> {
    List<Content> list;
    Activity activity;
    ApplicationFragment fragment;

    public ApplicationAdapter(List<Content> list, ApplicationFragment fragment) {

        this.list = list;
        this.fragment = fragment;
        // The activity is read once here, so the fragment should already be attached; every
        // onCreateViewHolder call inflates with it.
        activity = fragment.getActivity();
    }

    @Override
    public ApplicationAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        // attachToRoot is false because RecyclerView adds the row itself; the parent only supplies
        // layout params.
        View view = layoutInflater.inflate(R.layout.ee_application_list_item, parent, false);

        ViewHolder viewHolder = new ViewHolder(view, this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // The position indexes the list directly, so the list must not shrink without notifying
        // the adapter.
        Content content = list.get(position);

        holder.name.setText(content.getName());
        holder.shortId.setText(content.getShortId());

    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView name, shortId;
        CardView card;
        ApplicationAdapter adapter;

        public ViewHolder(View itemView, ApplicationAdapter adapter) {
            super(itemView);
            this.adapter = adapter;

            name = itemView.findViewById(R.id.name);
            shortId = itemView.findViewById(R.id.shortId);
            card = itemView.findViewById(R.id.card);
            card.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {


        }
    }
}
