/*
 * Loads a package's content items from the server as LiveData for the list screen.
 */
package listing

import advertising.ConfigRepository
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import kotlinx.coroutines.Dispatchers
import model.ContentItem
import org.json.JSONArray

class ItemListViewModel(private val repository: ConfigRepository) : ViewModel() {

    /**
     * Gives null while loading, then the package's items; a failed load gives none.
     */
    fun loadItems(packageName: String): LiveData<List<ContentItem>?> = liveData(Dispatchers.IO) {
        // The leading null lets ItemListObserver show the progress bar before the blocking fetch.
        emit(null)
        val items = try {
            val array = JSONArray(repository.fetch("$packageName/items.json"))
            // Every entry needs a string title and content. A missing key throws, which drops the
            // whole list, not just that entry.
            List(array.length()) {
                val item = array.getJSONObject(it)
                ContentItem(item.getString("title"), item.getString("content"))
            }
        } catch (e: Exception) {
            Log.w("ItemListViewModel", "Items fetch failed", e)
            // A failure gives an empty list, so the screen leaves loading and shows no rows.
            emptyList()
        }
        emit(items)
    }
}
