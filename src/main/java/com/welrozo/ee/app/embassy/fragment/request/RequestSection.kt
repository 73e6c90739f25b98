/*
 * Renders one form as a section of a sectioned RecyclerView, with a header showing the section
 * title and one row per form field. Rows for "esign" fields show a signature image area, and other
 * rows show a labelled text input whose keyboard type comes from the field type. Tapping a
 * signature image goes through the row holder to itemClick, which opens a signature dialog. When a
 * signature is saved, the file path goes into the field's formData and the whole adapter redraws,
 * so the next bind loads the image with Glide.
 */
package com.welrozo.ee.app.embassy.fragment.request

import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import android.text.InputType
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.welrozo.ee.app.R
import com.welrozo.ee.app.embassy.customViews.FormEditTextView
import com.welrozo.ee.app.embassy.customdialogs.SignatureDialog
import com.welrozo.ee.app.embassy.uistructure.FormField
import com.welrozo.ee.app.embassy.uistructure.UiForm
import com.welrozo.ee.app.embassy.util.StringResource
import com.welrozo.signmodule.app.glide.GlideApp
import io.github.luizgrp.sectionedrecyclerviewadapter.Section
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter
import java.io.File

class RequestSection(internal var adapter: SectionedRecyclerViewAdapter, internal var activity: Activity,
                     internal var title: String,
                     internal var form: UiForm) : Section(SectionParameters.builder()
        .headerResourceId(R.layout.doc_step_section_header)
        .itemResourceId(R.layout.em_form_field)
        .build()) {

    private val TAG = "RequestSection"
    /**
     * Taken from form.fields when the section is built, and indexed directly by in-section
     * positions, so the row count is its size.
     */
    private val list: List<FormField> = form.fields
    /**
     * One dialog helper is shared by every signature tap in this section, and each tap replaces
     * its saveCallback.
     */
    internal var signatureDialog= SignatureDialog(activity)

    override fun getContentItemsTotal(): Int {
        return list.size
    }
    inner class RequestItemViewHolder( itemView: View, internal var section: RequestSection) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        internal var nameLable: TextView
        internal var clickHere: TextView
        internal var textContainer: LinearLayout
        internal var signatureContainer: LinearLayout
        internal var signature: ImageView
        internal var textFiled: FormEditTextView
        init {
            nameLable = itemView.findViewById(com.welrozo.signmodule.app.R.id.nameLable)
            clickHere = itemView.findViewById(R.id.clickHere)
            textFiled = itemView.findViewById(R.id.textFiled)
            textContainer = itemView.findViewById(com.welrozo.signmodule.app.R.id.textContainer)
            signatureContainer = itemView.findViewById(R.id.signatureContainer)
            signature = itemView.findViewById(R.id.signature)
            signature.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            val id = v.id
            if (id == R.id.signature) {
                // adapterPosition counts across the whole adapter, headers included, and itemClick
                // converts it to an index within this section.
                section.itemClick(adapterPosition, this)
            }
        }

    }

    inner class RequestHeaderViewHolder( itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var title: TextView

        init {
            title = itemView.findViewById(com.hbb20.R.id.title)
        }
    }

    override fun getItemViewHolder(view: View): RecyclerView.ViewHolder {
        return RequestItemViewHolder(view, this)
    }

    override fun getHeaderViewHolder(view: View): RecyclerView.ViewHolder {
        return RequestHeaderViewHolder(view)
    }

    /**
     * The position here is already relative to this section, so it indexes list directly.
     */
    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemHolder = holder as RequestItemViewHolder
        val field=list.get(position)
        // This type check is case-sensitive, unlike the matching in getInputType.
        if (field.type=="esign")
        {
            itemHolder.textContainer.visibility=View.GONE
            itemHolder.signatureContainer.visibility=View.VISIBLE
            // formData holds the file path written by successSignature once a signature has been
            // saved.
            if (field.formData!=null) {
                itemHolder.clickHere.visibility=View.GONE
                val uri = Uri.fromFile(File(field.formData))
                GlideApp.with(activity)
                        .load(uri)
                        .transition(DrawableTransitionOptions().crossFade())
                        .into(itemHolder.signature)
            }
            else
            {
                // With no saved signature, the tap prompt is shown instead of a loaded image.
                itemHolder.clickHere.visibility=View.VISIBLE
            }
        }
        else
        {
            itemHolder.textContainer.visibility=View.VISIBLE
            itemHolder.signatureContainer.visibility=View.GONE
            itemHolder.nameLable.text=field.title
            itemHolder.textFiled.formField = field
            itemHolder.textFiled.hint = field.description
            // A null type becomes "", which getInputType maps to plain text.
            itemHolder.textFiled.inputType=getInputType(field.type?:"")
        }

    }

    /**
     * Matching ignores case, so "Email" gives the text class with the email-address variation, and
     * any unknown value, including "", gives plain text.
     */
    fun getInputType(type:String):Int
    {
        if (type.equals("text",true)){
            return InputType.TYPE_CLASS_TEXT
        }
        else if (type.equals("email",true)){
            return InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        }
        else if (type.equals("phone",true)){
            return InputType.TYPE_CLASS_PHONE
        }
        else
        {
            return InputType.TYPE_CLASS_TEXT
        }
    }
    fun itemClick(position:Int,holder: RequestItemViewHolder)
    {
        // For example, if this section's header sits at adapter position 0, a tap at adapter
        // position 3 maps to field index 2.
        val pos=adapter.getPositionInSection(position)
        val field=list.get(pos)
        if (field.type=="esign")
        {
            val materialDialog= signatureDialog.getDialog(
                    field, StringResource.get(
                    R.string.sign_here
            ), StringResource.get(R.string.use), StringResource.get(R.string.cancel)
            )
            // If getDialog returns null, nothing is shown, but the callback below is still set.
            materialDialog?.show()
            // The callback is assigned after show() and replaces any earlier one, so only the
            // field tapped last receives the saved path.
            signatureDialog.saveCallback = object : SignatureDialog.OnSaveSignature{
                override fun successSignature(bitmap: Bitmap,path:String) {
                    Log.d(TAG,"successSignature called "+path)
                    field.formData=path
                    // The refresh is posted to the UI thread because RecyclerView updates must run
                    // there, and it rebinds every row so the new image loads.
                    activity.runOnUiThread {
                        adapter.notifyDataSetChanged()
                    }

                }

                // On failure, the error is only logged and formData keeps its previous value.
                override fun errorSignature(e: Exception) {
                    Log.e(TAG,"errorSignature called")
                    e?.printStackTrace()
                }

            }

        }
    }
    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder?) {
        super.onBindHeaderViewHolder(holder)
        // The header binds only the title text passed to the constructor.
        val headerHolder = holder as RequestHeaderViewHolder
        headerHolder.title.text = title
    }
}
