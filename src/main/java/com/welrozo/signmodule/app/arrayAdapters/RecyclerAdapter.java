/*
 * Shows previously used photos as cards and previews the tapped one in a larger ImageView on the
 * UsePreviousPhoto activity. Each card loads its image with Picasso from the FieldData photo path.
 * A tap travels from MyHolder.onClick through the ItemClick interface to onClickItem, which loads
 * the full bitmap, shows it and stores it on the activity as selectedImageLarge. The tapped item
 * is kept as lastClickedItem for the activity to read.
 */
package com.welrozo.signmodule.app.arrayAdapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.welrozo.signmodule.app.R;
import com.welrozo.signmodule.app.activity.UsePreviousPhoto;
import com.welrozo.signmodule.app.docProcess.FieldData;
import com.welrozo.signmodule.app.models.ItemClick;
import com.welrozo.signmodule.app.models.util.L;

import java.io.File;
import java.util.List;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.MyHolder> implements ItemClick {
    private List<FieldData> data;
    private ImageView displayView;
    /**
     * Must be a UsePreviousPhoto, since onClickItem casts it.
     */
    private Activity activity;
    private String TAG = "RecyclerAdapter";

    public RecyclerAdapter(List<FieldData> data, ImageView displayView, Activity activity) {
        this.data = data;
        this.displayView = displayView;
        this.activity = activity;
    }

    private FieldData lastClickedItem = null;

    public FieldData getLastClickedItem() {
        return lastClickedItem;
    }

    public void setLastClickedItem(FieldData lastClickedItem) {
        this.lastClickedItem = lastClickedItem;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview, parent, false);
        MyHolder myHolder = new MyHolder(v, this);
        return myHolder;
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        L.e(TAG, "image paths " + data.get(position).getPhotoidPath());
        // Loads straight from the file on disk; Picasso fills the card's image asynchronously.
        Picasso.with(activity).load(new File(data.get(position).getPhotoidPath())).into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * selectedImageLarge is cleared first, so it stays null until the new bitmap has loaded, and
     * stays null if loading fails. lastClickedItem is set at once, before the load completes.
     */
    @Override
    public void onClickItem(View v, int position) {

        // clear large image view
        ((UsePreviousPhoto) activity).selectedImageLarge = null;
        // Picasso image loader
        target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                //Set it in the ImageView
                displayView.setImageBitmap(bitmap);
                ((UsePreviousPhoto) activity).selectedImageLarge = bitmap;
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                // A failed load is only logged; the preview keeps whatever image it showed before.
                L.e(TAG, "RecyclerAdapter error loading image in picasso ");
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };

        File imgFile = new File(data.get(position).getPhotoidPath());
        // Picasso keeps only a weak reference to a Target, so holding it in the target field keeps
        // it alive until the bitmap arrives.
        Picasso.with(activity).load(imgFile).into(target);

        setLastClickedItem(data.get(position));
    }

    public static class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        CardView cardView;
        TextView textView;
        ImageView imageView;

        ItemClick recyclerAdapter;

        public MyHolder(View itemView, ItemClick recyclerAdapter) {
            super(itemView);
            this.recyclerAdapter = recyclerAdapter;
            cardView = (CardView) itemView.findViewById(R.id.cardview);
            textView = (TextView) itemView.findViewById(R.id.textView);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);

            cardView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // Only clicks on the card itself are forwarded, with the holder's current adapter
            // position.
            if (v instanceof CardView) {
                Log.d("VIEWHOLDER", "click : " + getAdapterPosition());
                recyclerAdapter.onClickItem(v, getAdapterPosition());
            }

        }
    }

    /**
     * Scales to the given height and keeps the aspect ratio: a 400 by 200 bitmap with mHeight 100
     * gives a width of 2.0 times 100, so 200 by 100. The width is truncated to an int.
     */
    public static Bitmap scaleDownBitmap(Bitmap myBitmap, int mHeight) {
        int myBitmapWidth = myBitmap.getWidth();
        int myBitmapHeight = myBitmap.getHeight();
        float mWidth = (((float) myBitmapWidth) / ((float) myBitmapHeight)) * mHeight;
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(myBitmap, (int) mWidth, mHeight, false);
        return scaledBitmap;
    }

    /**
     * Replaced on every tap, so only the newest load is kept alive.
     */
    Target target;
}
