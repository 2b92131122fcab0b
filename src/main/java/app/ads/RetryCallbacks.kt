package app.ads

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.prilaren.pinetwork.nitipmamad.first.azlandev.ui.items.ItemListActivity
import com.prilaren.pinetwork.nitipmamad.first.azlandev.ui.splash.SplashActivity

/**
 * The last link of a retry chain: logs the failure under the tag with the message and the retry
 * count, then hands it to the fallback after the delay (ms).
 */
private fun endRetries(fallback: AdCallback?, totalRetries: Int, tag: String, delay: Int,
                       message: String, reason: String) {
    Log.w(tag, "$message after $totalRetries retries: $reason")
    if (fallback != null) {
        Handler(Looper.getMainLooper()).postDelayed({ fallback.onFailure(reason) }, delay.toLong())
    }
}

/** Ends AdShowCallback's chain. */
internal class AdShowRetryCallback(private val fallback: AdCallback?,
                                   private val totalRetries: Int,
                                   private val adsHandler: AdsHandlerHolder,
                                   private val activity: ItemListActivity,
                                   private val tag: String,
                                   private val delay: Int,
                                   private val message: String) : AdCallback() {
    override fun onFailure(reason: String) =
        endRetries(fallback, totalRetries, tag, delay, message, reason)

    override fun onShown() {
        fallback?.onShown()
    }
}

/** Ends AdShowFallbackCallback's chain. */
internal class FallbackRetryCallback(private val fallback: StateCallback?,
                                     private val totalRetries: Int,
                                     private val manager: AppOpenAdController,
                                     private val activity: Activity,
                                     private val tag: String,
                                     private val delay: Int,
                                     private val message: String) : StateCallback() {
    override fun onFailure(reason: String) =
        endRetries(fallback, totalRetries, tag, delay, message, reason)

    override fun onShown() {
        fallback?.onShown()
    }
}

/** Ends StatefulShowCallback's chain. */
internal class StatefulRetryCallback(private val totalRetries: Int,
                                     private val fallback: AdCallback?,
                                     private val manager: AppOpenAdController,
                                     private val activity: SplashActivity,
                                     private val tag: String,
                                     private val delay: Int,
                                     private val message: String) : AdCallback() {
    override fun onFailure(reason: String) =
        endRetries(fallback, totalRetries, tag, delay, message, reason)

    override fun onShown() {
        fallback?.onShown()
    }
}
