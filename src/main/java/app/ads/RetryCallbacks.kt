/*
 * The last links of the ad retry chains. On failure they log and then pass the reason to the
 * fallback after a delay on the main looper; on success they pass onShown straight through. The
 * three subclasses differ from RetryEndCallback only in the parameters their constructors accept.
 */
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
internal open class RetryEndCallback(private val fallback: AdCallback?,
                                     private val totalRetries: Int,
                                     private val tag: String,
                                     private val delay: Int,
                                     private val message: String) : StateCallback() {
    override fun onFailure(reason: String) {
        // For example, message "Gave up", 2 retries and reason "No fill." log "Gave up after 2
        // retries: No fill.".
        Log.w(tag, "$message after $totalRetries retries: $reason")
        if (fallback != null) {
            // The post targets the main looper, so the fallback always runs on the main thread,
            // even when the delay is 0. With a null fallback the chain ends with the log alone.
            Handler(Looper.getMainLooper()).postDelayed({ fallback.onFailure(reason) }, delay.toLong())
        }
    }

    override fun onShown() {
        // Success is passed on at once, with no delay.
        fallback?.onShown()
    }
}

/** Ends AdShowCallback's chain. */
internal class AdShowRetryCallback(fallback: AdCallback?, totalRetries: Int,
                                   adsHandler: AdsHandlerHolder, activity: ItemListActivity,
                                   tag: String, delay: Int, message: String) :
    RetryEndCallback(fallback, totalRetries, tag, delay, message)

/** Ends AdShowFallbackCallback's chain. */
internal class FallbackRetryCallback(fallback: StateCallback?, totalRetries: Int,
                                     manager: AppOpenAdController, activity: Activity,
                                     tag: String, delay: Int, message: String) :
    RetryEndCallback(fallback, totalRetries, tag, delay, message)

/** Ends StatefulShowCallback's chain. */
internal class StatefulRetryCallback(totalRetries: Int, fallback: AdCallback?,
                                     manager: AppOpenAdController, activity: SplashActivity,
                                     tag: String, delay: Int, message: String) :
    RetryEndCallback(fallback, totalRetries, tag, delay, message)
