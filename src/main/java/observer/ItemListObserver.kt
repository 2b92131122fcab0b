/*
 * Drives the list screen from ItemListViewModel's LiveData, switching between progress bar and
 * rows.
 */
package observer

import androidx.lifecycle.Observer
import com.prilaren.pinetwork.nitipmamad.first.azlandev.ui.items.ItemListActivity
import model.ContentItem

/**
 * Shows the progress bar while the items load (null), then hands them to the screen's adapter.
 */
class ItemListObserver(private val activity: ItemListActivity) : Observer<List<ContentItem>?> {
    override fun onChanged(value: List<ContentItem>?) {
        // An empty list also ends loading; only null keeps the progress bar up.
        activity.setLoading(value == null)
        value?.let { activity.adapter.submit(it) }
    }
}
