/*
 * Shows previously recorded videos as thumbnail cards and plays the tapped one in a shared
 * VideoView on the UsePreviousVideo activity. Cards show the FieldData's small photo bitmap
 * cropped to fill, and a tap reaches onClickItem through MyHolder and the ItemClick interface.
 * onClickItem plays a local file when the field's user data holds a path; otherwise it asks the
 * activity to download the video when the field is filled. lastClickedItem records the item being
 * played or downloaded.
 */
package com.welrozo.signmodule.app.arrayAdapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.welrozo.signmodule.app.R;
import com.welrozo.signmodule.app.activity.UsePreviousVideo;
import com.welrozo.signmodule.app.docProcess.FieldData;
import com.welrozo.signmodule.app.models.ItemClick;
import com.welrozo.signmodule.app.models.util.L;

import java.util.List;

public class RecyclerAdapterVideo extends RecyclerView.Adapter<RecyclerAdapterVideo.MyHolder> implements ItemClick {
    private List<FieldData> data;
    private VideoView videoView;
    /**
     * Must be a UsePreviousVideo whenever a tapped item needs downloading, since onClickItem casts
     * it then.
     */
    private Activity activity;
    private FieldData lastClickedItem;

    public RecyclerAdapterVideo(List<FieldData> data, VideoView videoView, Activity activity) {
        this.data = data;
        this.videoView = videoView;
        this.activity = activity;
    }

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
        holder.imageView.setImageBitmap(data.get(position).getPhotoIdimageSmall());
        // The thumbnail is cropped to fill the card rather than fitted inside it.
        holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onClickItem(View v, int position) {

        L.e("RecyclerAdapterVideo", "CLICK POSITION : " + data.get(position).getFieldPosition());
        // The field's user data is treated as the local video path.
        String path = data.get(position).getUserData();
        if (path != null) {
            // Plays in the one VideoView passed to the constructor, replacing whatever was
            // playing.
            videoView.setVideoPath(path);
            videoView.start();
            setLastClickedItem(data.get(position));
        } else {
            // No local path: download the video if the field is already filled
            if (data.get(position).isFillStatus()) {
                // The item is recorded before the activity starts the download.
                setLastClickedItem(data.get(position));
                ((UsePreviousVideo) activity).downloadVideo(data.get(position));
            }
            // This log runs for every tap without a path, including ones that start a download; an
            // unfilled item without a path leaves lastClickedItem unchanged.
            L.e("RecyclerAdapterVideo", "NO PATH FOR VIDEO*****");
        }

    }

    public static class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        CardView cardView;
        TextView textView;
        ImageView imageView;
        VideoView videoView;

        ItemClick recyclerAdapter;

        public MyHolder(View itemView, ItemClick recyclerAdapter) {
            super(itemView);
            this.recyclerAdapter = recyclerAdapter;
            cardView = (CardView) itemView.findViewById(R.id.cardview);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            videoView = (VideoView) itemView.findViewById(R.id.videoView);
            cardView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            if (v instanceof CardView) {
                Log.d("VIEWHOLDER", "click : " + getAdapterPosition());
                recyclerAdapter.onClickItem(v, getAdapterPosition());
            }

        }
    }

    /**
     * Same scaling as RecyclerAdapter.scaleDownBitmap: the height becomes mHeight and the width
     * stays in proportion, so 300 by 600 with mHeight 100 gives 50 by 100.
     */
    public static Bitmap scaleDownBitmap(Bitmap myBitmap, int mHeight) {
        int myBitmapWidth = myBitmap.getWidth();
        int myBitmapHeight = myBitmap.getHeight();
        float mWidth = (((float) myBitmapWidth) / ((float) myBitmapHeight)) * mHeight;
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(myBitmap, (int) mWidth, mHeight, false);
        return scaledBitmap;
    }
}
