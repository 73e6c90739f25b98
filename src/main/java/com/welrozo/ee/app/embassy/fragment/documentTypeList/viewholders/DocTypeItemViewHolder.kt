/*
 * Binds one document-type row from the owning section's docList and forwards taps on the row to
 * the section's onClickItem callback.
 */
package com.welrozo.ee.app.embassy.fragment.documentTypeList.viewholders

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.welrozo.ee.app.R
import com.welrozo.ee.app.embassy.fragment.documentTypeList.DocumentTypeSection
import com.welrozo.ee.app.embassy.uistructure.documenttypes.DocumentSectionItem

class DocTypeItemViewHolder(itemView: View, section: DocumentTypeSection) : RecyclerView.ViewHolder(itemView)
{
    var section: DocumentTypeSection
    var parentView: LinearLayout
    var title: TextView
    var text: TextView
    var image: ImageView
    fun setData()
    {
        // Maps the holder's flat adapter position to an index in section.docList, so every call
        // relies on the holder being currently attached to this section.
        val pos: Int = section.adapter.getPositionInSection(adapterPosition)
        val item: DocumentSectionItem = section.docList[pos]
        // The default icon is used for every item unless its icon equals "poa-revocation".
        var rcImage = R.drawable.document
        if (item.icon == "poa-revocation") {
            rcImage = R.drawable.document_close
        }
        image.setImageResource(rcImage)
        title.text = item.title
        text.text = item.desc
    }

    fun clickItem()
    {
        // The position is recomputed at tap time rather than cached at bind time, so it follows
        // any shift in the adapter.
        val pos: Int = section.adapter.getPositionInSection(adapterPosition)
        if (section.onClickItem != null)
        {
            val item: DocumentSectionItem = section.docList[pos]
            section.onClickItem?.invoke(null, item)
        }
    }

    init {
        this.section = section
        parentView = itemView.findViewById<View>(R.id.parentView) as LinearLayout
        title = itemView.findViewById<View>(R.id.title) as TextView
        text = itemView.findViewById<View>(R.id.text) as TextView
        image = itemView.findViewById(R.id.image)
        // The whole row container is the click target, not just the title or image.
        parentView.setOnClickListener(View.OnClickListener {
            clickItem()
        })
    }
}
