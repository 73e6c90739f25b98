/*
 * Shows a fixed list of four document types as cards and, when any part of a card is tapped,
 * stores that card's type key in the AgentPowerService singleton before notifying the fragment's
 * presenter. The adapter fills its key list once, at construction. onBindViewHolder maps each key
 * to one of two row layouts: a title with a subtitle, or a title alone. Each view holder routes
 * taps on all its child views to a single handler. The presenter call takes no argument, so the
 * selection reaches it only through the service, which is why the key is stored first.
 */
package com.welrozo.ee.app.embassy.fragment.documentTypeList

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.welrozo.ee.app.R
import com.welrozo.ee.app.embassy.services.AgentPowerService

class DocumentTypeAdapter(internal var fragment: DocumentTypeListFragment) :
    RecyclerView.Adapter<DocumentTypeAdapter.DocTypeViewHolder>() {

    internal var activity: Activity? = null
    /**
     * The order of this list is the display order, and the same position indexes it both when
     * binding a row and when handling a click.
     */
    internal var typeList: List<String> = ArrayList()

    /**
     * Any new key also needs a branch in onBindViewHolder. Without one, a recycled holder keeps
     * the text and visibility it was last bound with.
     */
    init {
        (typeList as ArrayList<String>).add("poa")
        (typeList as ArrayList<String>).add("revocation")
        (typeList as ArrayList<String>).add("RE_ISSUE_PASSPORT")
        (typeList as ArrayList<String>).add("ORIGIN_ID_SERVICE")
    }

    override fun getItemViewType(position: Int): Int = super.getItemViewType(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DocTypeViewHolder {
        val itemLayoutView = LayoutInflater
            .from(fragment.activity).inflate(R.layout.doc_type_list_item, parent, false)
        return DocTypeViewHolder(itemLayoutView, fragment, this)
    }

    override fun onBindViewHolder(holder: DocTypeViewHolder, position: Int) {
        // Every branch sets both layouts' visibility because holders are reused across positions.
        // INVISIBLE still reserves space for the hidden layout.
        when (typeList[position]) {
            "poa" -> setPOA(holder, position)
            "revocation" -> setRevocation(holder, position)
            "RE_ISSUE_PASSPORT" -> {
                holder.title2.setText("Re-Issue Passport")
                holder.titleOnly.visibility = View.VISIBLE
                holder.titleWithSubTitle.visibility = View.INVISIBLE
            }
            "ORIGIN_ID_SERVICE" -> {
                holder.title2.setText("Origin ID Service")
                holder.titleOnly.visibility = View.VISIBLE
                holder.titleWithSubTitle.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Only this type uses the two-line layout, filling title and subTitle. The other three types
     * write to title2 instead.
     */
    fun setPOA(holder: DocTypeViewHolder, position: Int) {
        holder.title.setText(R.string.power_of_attorny)
        holder.titleWithSubTitle.visibility = View.VISIBLE
        holder.titleOnly.visibility = View.INVISIBLE
        holder.subTitle.setText(R.string.certification)
    }

    fun setRevocation(holder: DocTypeViewHolder, position: Int) {
        holder.title2.setText(R.string.revoke_power_of_attorney)
        holder.titleWithSubTitle.visibility = View.INVISIBLE
        holder.titleOnly.visibility = View.VISIBLE
    }

    override fun getItemCount(): Int = typeList.size

    class DocTypeViewHolder(
        itemView: View,
        internal var fragment: DocumentTypeListFragment,
        internal var adapter: DocumentTypeAdapter
    ) :
        RecyclerView.ViewHolder(itemView),
        View.OnClickListener {

        internal var cardView: CardView = itemView.findViewById(R.id.cardview)
        internal var title: TextView = itemView.findViewById(R.id.title)
        internal var subTitle: TextView = itemView.findViewById(R.id.subTitle)
        internal var arrow: ImageView = itemView.findViewById(R.id.arrow)
        internal var titleWithSubTitle: LinearLayout = itemView.findViewById(R.id.titleWithSubTitle)
        internal var titleOnly: LinearLayout = itemView.findViewById(R.id.titleOnly)
        internal var title2: TextView = itemView.findViewById(R.id.title2)

        /**
         * Listening on every child view means a tap anywhere on the card reaches onClick,
         * whichever layout is visible.
         */
        init {
            title.setOnClickListener(this)
            subTitle.setOnClickListener(this)
            arrow.setOnClickListener(this)
            cardView.setOnClickListener(this)
            titleWithSubTitle.setOnClickListener(this)
            titleOnly.setOnClickListener(this)
            title2.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            // For example, tapping the second card stores "revocation" as the selected category
            // before clickDocument runs.
            AgentPowerService.getInstance().selectedPowerCategory = adapter.typeList[adapterPosition]
            fragment.presenter.clickDocument()
        }
    }
}
