/*
 * RecyclerView adapter that shows one card per IdDocument in list. A document without data shows
 * the firstLook prompt; one with data shows its front and, when isBack, back images decoded from
 * local file paths, plus the verification result once processed. A tap on a card goes from
 * DocumentHolder to onItemClick, which either toasts that the document is already verified or
 * hands it to the fragment's presenter to capture. Every Glide call uses fragment.activity!!, so
 * binding throws if the fragment has no activity.
 */
package com.welrozo.ee.app.embassy.fragment.identity

import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.welrozo.ee.app.R
import com.welrozo.ee.app.embassy.uistructure.poaVerify.IdDocument
import com.welrozo.ee.app.embassy.util.StringResource
import com.welrozo.signmodule.app.glide.GlideApp

import java.io.File

/**
 * [VerifyDocumentAdapter] displays the identity documents scanned by the user together with
 * their verification state
 */
class VerifyDocumentAdapter(

  internal var list: List<IdDocument>,
  internal var fragment: IdentityFragment
) : RecyclerView.Adapter<VerifyDocumentAdapter.DocumentHolder>() {
  private val TAG = "VerifyAdapter"

  /**
   * Looks up its child views once, when the view is inflated. It keeps the adapter only to forward
   * card taps, and only the card is given a click listener.
   */
  class DocumentHolder(itemView: View, internal var adapter: VerifyDocumentAdapter) :
    RecyclerView.ViewHolder(itemView), View.OnClickListener {
    internal var imageLayer: LinearLayout
    internal var resultContainer: LinearLayout
    internal var front: ImageView
    internal var back: ImageView
    internal var resultIcon: ImageView
    internal var resultText: TextView
    internal var previewName: TextView
    internal var firstLook: LinearLayout
    internal var name: TextView

    internal var card: CardView

    init {
      // Some ids come from other modules' R classes. If the inflated layout has no view with such
      // an id, findViewById returns null and the non-null cast throws when the holder is created.
      imageLayer = itemView.findViewById(com.welrozo.signmodule.app.R.id.imageLayer) as LinearLayout
      resultContainer = itemView.findViewById(R.id.resultContainer) as LinearLayout
      front = itemView.findViewById(R.id.front) as ImageView
      back = itemView.findViewById(R.id.back) as ImageView
      resultIcon = itemView.findViewById(R.id.resultIcon) as ImageView
      resultText = itemView.findViewById(R.id.resultText) as TextView
      previewName = itemView.findViewById(R.id.previewName) as TextView
      firstLook = itemView.findViewById(com.welrozo.signmodule.app.R.id.firstLook) as LinearLayout
      name = itemView.findViewById(com.stripe.android.payments.R.id.name) as TextView
      card = itemView.findViewById(com.stripe.android.payments.R.id.card) as CardView
      card.setOnClickListener(this)
    }
    override fun onClick(v: View) {
      // adapterPosition is read when the tap happens rather than stored at bind time, so it
      // follows later moves of the item.
      adapter.onItemClick(this, adapterPosition)
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DocumentHolder {
    val layoutInflater = LayoutInflater.from(fragment.activity)
    // attachToRoot is false because RecyclerView adds the item view to the parent itself.
    val view: View = layoutInflater.inflate(R.layout.ee_verify_document_list_item,  parent, false)
    return DocumentHolder(view, this)
  }

  override fun onBindViewHolder(holder: DocumentHolder, position: Int) {
    val document: IdDocument = list.get(position)
    holder.name.setText(StringResource.get(R.string.scan) + " " + document.name)


    // Visibility is set on both branches because holders are recycled and would otherwise keep the
    // previous document's state.
    if (document.hasData()) {
      Log.e(TAG, "Has Data")
      holder.imageLayer.visibility = View.VISIBLE
      holder.firstLook.visibility = View.GONE
      // INVISIBLE rather than GONE, so the back image slot keeps its space in the layout.
      if (!document.isBack) {
        holder.back.visibility = View.INVISIBLE
      } else {
        holder.back.visibility = View.VISIBLE
      }
      // The back image is loaded only when the document has a back side and a path is set.
      if (document.isBack && document.backImagePath != null) {
        val file = File(document.backImagePath)
        Log.e(TAG, "Back image path for glide : " + document.backImagePath)
        val uri = Uri.fromFile(file)

        // DiskCacheStrategy.NONE means nothing is written to Glide's disk cache for these local
        // files.
        GlideApp.with(fragment.activity!!).load(uri).placeholder(R.drawable.placeholder_id).centerCrop().diskCacheStrategy(DiskCacheStrategy.NONE).transition(DrawableTransitionOptions.withCrossFade()).into(holder.back)
      }
      if (document.frontImagePath != null) {
        val file = File(document.frontImagePath)
        Log.e(TAG, "Front image path for glide : " + document.frontImagePath)
        val uri = Uri.fromFile(file)
        GlideApp.with(fragment.activity!!).load(uri).placeholder(R.drawable.placeholder_id).diskCacheStrategy(DiskCacheStrategy.NONE).centerCrop().transition(DrawableTransitionOptions.withCrossFade()).into(holder.front)
      }
      setVerifyState(document, holder)
    } else {
      holder.imageLayer.visibility = View.GONE
      holder.firstLook.visibility = View.VISIBLE
    }
  }

  /**
   * Shows the verification result icon and text of a processed document
   */
  fun setVerifyState(idDocument: IdDocument, holder: DocumentHolder) {
    // This repeats the hasData check from onBindViewHolder, so the method has no effect on
    // documents without data when called on its own.
    if (!idDocument.hasData()) {
      return
    }
    // INVISIBLE keeps the result area's space reserved until processing finishes.
    if (!idDocument.isProcessed) {
      holder.resultContainer.visibility = View.INVISIBLE
    } else {
      holder.resultContainer.visibility = View.VISIBLE
      holder.previewName.text = idDocument.name
      if (idDocument.isVerified) {
        GlideApp.with(fragment.activity!!)
            .load(R.drawable.ok)
            .centerCrop()
            .diskCacheStrategy(DiskCacheStrategy.NONE)
        .transition(DrawableTransitionOptions.withCrossFade()).into(holder.resultIcon)

        // For a document named Passport, the text is Passport, a space, then the verified string.
        holder.resultText.setText(idDocument.name + " " + StringResource.get(R.string.verified))
      } else {
        GlideApp.with(fragment.activity!!)
            .load(R.drawable.warning)
            .centerCrop()
            .diskCacheStrategy(DiskCacheStrategy.NONE)
        .transition(DrawableTransitionOptions.withCrossFade()).into(holder.resultIcon)
        // Here the word order is reversed: the cannot_verify string comes first, then the name.
        holder.resultText.setText(StringResource.get(R.string.cannot_verify) + " " + idDocument.name)
      }
    }
  }



  override fun getItemCount(): Int {
    // Assigning a new list needs a notify call before RecyclerView redraws.
    return list.size
  }

  fun onItemClick(holder: DocumentHolder, position: Int) {
    val idDocument: IdDocument = list.get(position)

    // Only a document that is both processed and verified gives the toast. An unscanned,
    // unprocessed or unverified document is sent to capture again.
    if (idDocument.isProcessed && idDocument.isVerified) {
      Toast.makeText(
       fragment.activity,

          StringResource.get(R.string.your)
              + " " + idDocument.name
              + " " + StringResource.get(R.string.is_already_verified), Toast.LENGTH_SHORT).show();
    } else {
      fragment.presenter.capture(list.get(position))
    }
  }
}
