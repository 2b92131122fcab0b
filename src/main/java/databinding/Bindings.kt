/*
 * Hand-written view bindings. Each inflate call inflates its layout with no parent and looks its
 * views up by id. The !! makes inflate throw at once if the layout lacks one of the ids.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.prilaren.pinetwork.nitipmamad.first.azlandev.R

class ItemListBinding(val root: View, val pbView: ProgressBar, val rvView: RecyclerView) {
    companion object {
        /**
         * With a null parent, the root's own layout_ attributes from the XML are dropped.
         */
        fun inflate(inflater: LayoutInflater) = inflater.inflate(R.layout.item_list, null).let {
            ItemListBinding(it, it.findViewById(R.id.pbView)!!, it.findViewById(R.id.rvView)!!)
        }
    }
}

class ActivityContentBinding(
    val root: View,
    val webView: WebView,
    val topBanner: ViewGroup,
    val bottomBanner: ViewGroup,
) {
    companion object {
        fun inflate(inflater: LayoutInflater) = inflater.inflate(R.layout.activity_content, null).let {
            // topBanner and bottomBanner are the two places a banner can go; AdsTest expects a
            // child in exactly one of them.
            ActivityContentBinding(it, it.findViewById(R.id.webView)!!,
                it.findViewById(R.id.topBanner)!!, it.findViewById(R.id.bottomBanner)!!)
        }
    }
}
