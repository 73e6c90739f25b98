/*
 * Shows one card per side of an ID document in a RecyclerView. There is always a front card, plus
 * a back card when idDocument.isBack is true. Binding chooses the label by position, then shows
 * either the captured image, loaded with Glide, or the firstLook prompt. A tap on firstLook goes
 * through ViewHolder.onClick to onItemClick, which asks the presenter to capture the front or back
 * side. The back is refused with a toast until a front image path exists.
 */
package com.welrozo.ee.app.embassy.fragment.idCapture

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.welrozo.ee.app.R
import com.welrozo.ee.app.embassy.uistructure.poaVerify.IdDocument
import com.welrozo.ee.app.embassy.util.StringResource
import com.welrozo.signmodule.app.glide.GlideApp

class IdCaptureAdapter(
    internal var idDocument: IdDocument,
    internal var presenter: IdCapturePresenter
) :
    RecyclerView.Adapter<IdCaptureAdapter.ViewHolder>() {

    /**
     * Built once, from the idDocument passed to the constructor, so reassigning idDocument alone
     * does not change the row count. Its strings only set the count (1 or 2) and are never
     * displayed, because labels come from string resources in onBindViewHolder.
     */
    internal var list: List<String> = getItems(idDocument)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.ee_id_document_image_side, parent, false),
            this
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (position == 0) {
            // A one-sided document gets a label that names it, for example "Scan" plus " " plus
            // its name. A two-sided document gets the generic front-side label instead.
            if (!idDocument.isBack) {
                holder.name!!.text = StringResource.get(R.string.scan) + " " + idDocument.name
            } else {
                holder.name!!.text = StringResource.get(R.string.scan_front_side)
            }
            frontSide(holder, position);
        }

        if (position == 1) {
            holder.name!!.text = StringResource.get(R.string.scan_back_side)
            backSide(holder, position);
        }
    }

    /**
     * Both branches set the visibility of firstLook and imageLayer, so a recycled holder never
     * keeps the state of a side it showed before. With no front path, only the prompt is visible.
     */
    fun frontSide(holder: ViewHolder, position: Int) {
        if (idDocument.frontImagePath != null) {
            holder.firstLook!!.visibility = View.GONE
            holder.imageLayer!!.visibility = View.VISIBLE
            loadImage(holder.image, idDocument.frontImagePath!!)
            holder.captureText!!.text = StringResource.get(R.string.front_side_captured)
        } else {
            holder.firstLook!!.visibility = View.VISIBLE
            holder.imageLayer!!.visibility = View.GONE
        }
    }

    fun backSide(holder: ViewHolder, position: Int) {
        if (idDocument.backImagePath != null) {
            holder.firstLook!!.visibility = View.GONE
            holder.imageLayer!!.visibility = View.VISIBLE
            loadImage(holder.image, idDocument.backImagePath!!)
            holder.captureText!!.text = StringResource.get(R.string.back_side_captured)
        } else {
            holder.firstLook!!.visibility = View.VISIBLE
            holder.imageLayer!!.visibility = View.GONE
        }
    }

    /**
     * Disk and memory caching are both turned off, so every bind reads the file at path again. A
     * new capture saved to the same path therefore replaces the old picture instead of coming from
     * cache.
     */
    fun loadImage(image: ImageView?, path: String) {
        GlideApp.with(image!!)
            .load(path)
            .placeholder(R.drawable.placeholder_id)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .skipMemoryCache(true)
            .centerCrop()
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(image)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * The boolean passed to capture selects the back side. Any other position, such as -1 while a
     * holder is detached, does nothing.
     */
    fun onItemClick(viewHolder: ViewHolder, position: Int) {
        if (position == 0) {
            presenter.capture(false)
        } else if (position == 1) {
            if (idDocument.frontImagePath == null) {
                Toast.makeText(presenter.fragment?.activity,R.string.capture_front_first, Toast.LENGTH_SHORT).show()
            } else {
                presenter.capture(true)
            }
        }
    }

    /**
     * The result always starts with the front entry, so the adapter never has zero rows.
     */
    fun getItems(idDocument: IdDocument): List<String> {

        val list: ArrayList<String> = ArrayList()

        list.add("Scan Front Side");

        if (idDocument.isBack) {
            list.add("Scan Back Side");
        }

        return list;
    }

    class ViewHolder(itemView: View, internal var adapter: IdCaptureAdapter) :
        RecyclerView.ViewHolder(itemView), View.OnClickListener {
        internal var image: ImageView?
        internal var firstLook: LinearLayout?
        internal var name: TextView?
        internal var captureText: TextView?
        internal var imageLayer: LinearLayout?

        init {
            itemView.also {
                image = it.findViewById(R.id.image)
                firstLook = it.findViewById(R.id.firstLook)
                name = it.findViewById(R.id.name)
                captureText = it.findViewById(R.id.captureText)
                imageLayer = it.findViewById(R.id.imageLayer)
            }

            // Only the firstLook prompt listens for taps. Once a side is captured the prompt is
            // GONE, so that card no longer starts a capture.
            firstLook!!.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            // adapterPosition can be -1 during layout changes, and onItemClick ignores it.
            adapter.onItemClick(this, adapterPosition)
        }
    }
}
