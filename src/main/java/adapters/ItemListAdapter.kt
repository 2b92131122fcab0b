/*
 * Feeds a RecyclerView whose rows are single TextViews showing ContentItem titles, and reports row
 * taps to the registered ItemClickListener. The adapter keeps two lists. submit replaces both
 * lists and redraws. The filter searches the full list but replaces only the shown one, so a later
 * submit clears any active filter. Binding reads only the shown list, so positions and tap targets
 * always match what is on screen.
 */
package adapters

import advertising.AdsManager
import android.annotation.SuppressLint
import android.app.Activity
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prilaren.pinetwork.nitipmamad.first.azlandev.R
import model.ContentItem

interface ItemClickListener {
    fun onItemClick(content: ContentItem)
}

/**
 * The list's rows, one title each; [getFilter] keeps the titles that hold the query, ignoring case.
 */
@SuppressLint("NotifyDataSetChanged")
class ItemListAdapter(private val activity: Activity, ads: AdsManager) :
    RecyclerView.Adapter<ItemListAdapter.Holder>(), Filterable {

    class Holder(val title: TextView) : RecyclerView.ViewHolder(title)

    /**
     * The full list from the last submit; the filter always searches this one, never the shown
     * list.
     */
    private var items = emptyList<ContentItem>()
    /**
     * The rows on screen: either the full list or the last filter result.
     */
    private var shown = emptyList<ContentItem>()
    private var listener: ItemClickListener? = null

    fun setItemClickListener(listener: ItemClickListener) {
        this.listener = listener
    }

    fun submit(items: List<ContentItem>) {
        this.items = items
        shown = items
        notifyDataSetChanged()
    }

    override fun getItemCount() = shown.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(activity.layoutInflater.inflate(R.layout.item_row, parent, false) as TextView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = shown[position]
        holder.title.text = item.title
        // The listener is read when the row is tapped, so a listener set after binding still hears
        // taps.
        holder.title.setOnClickListener { listener?.onItemClick(item) }
    }

    override fun getFilter() = object : Filter() {
        override fun performFiltering(query: CharSequence?) = FilterResults().apply {
            // A null query becomes the empty string, which every title contains, so all items are
            // kept; for example, "ab" keeps "Cab" and "ABC".
            values = items.filter { it.title.contains(query ?: "", ignoreCase = true) }
        }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(query: CharSequence?, results: FilterResults) {
            // Filter calls publishResults on the main thread, so shown only changes there,
            // together with notifyDataSetChanged.
            shown = results.values as List<ContentItem>
            notifyDataSetChanged()
        }
    }
}
