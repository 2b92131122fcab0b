/*
 * Finds a view by id below the root's direct children, never matching the root itself.
 */
package binding

import android.view.View
import android.view.ViewGroup

object ViewBindingHelper {
    /**
     * The view with [id] among [root]'s children and their descendants, or null.
     */
    @JvmStatic
    fun findChildViewById(id: Int, root: View): View? {
        // A root that is not a ViewGroup has no children, so the result is null.
        val group = root as? ViewGroup ?: return null
        for (i in 0 until group.childCount) {
            // Children are tried in index order, and the first whose subtree holds the id wins.
            group.getChildAt(i).findViewById<View>(id)?.let { return it }
        }
        return null
    }
}
