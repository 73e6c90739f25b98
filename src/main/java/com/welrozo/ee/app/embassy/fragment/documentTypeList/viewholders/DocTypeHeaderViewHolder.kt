/*
 * Caches the title and parentView of a section header row so DocumentTypeSection can blank and
 * hide them when binding.
 */
package com.welrozo.ee.app.embassy.fragment.documentTypeList.viewholders

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.welrozo.ee.app.R

class DocTypeHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
{
    var title: TextView
    var parentView: LinearLayout

    init {
        title = itemView.findViewById(R.id.title)
        parentView = itemView.findViewById(R.id.parentView)
    }
}
