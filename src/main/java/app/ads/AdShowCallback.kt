/*
 * Wraps an ad show request so that a failure triggers another show attempt through the shared
 * AdsHandler. The result of that attempt goes to an AdShowRetryCallback built from the same retry
 * settings. Success goes straight to the optional fallback, and so does failure when adType is
 * zero.
 */
package app.ads

import com.prilaren.pinetwork.nitipmamad.first.azlandev.ui.items.ItemListActivity

internal class AdShowCallback(private val adType:Int,
                              private val adsHandler: AdsHandlerHolder,
                              private val activity:ItemListActivity,
                              private val adUnitId: String,
                              private val totalRetries: Int,
                              private val tag: String,
                              private val delay:Int,
                              private val message: String,
                              private val fallback: AdCallback?
) : AdCallback() {

    override fun onFailure(reason: String) {
        // No ad type: pass the failure on
        if (adType == 0) fallback?.onFailure(reason)

        // Retry showing the ad
        if (adType != 0) {
            // The retry reuses adUnitId and adType, and passes totalRetries, tag, delay and
            // message to the new callback unchanged.
            adsHandler.handleAds.show(
                activity, AdShowRetryCallback(fallback,totalRetries, adsHandler,
                    activity,tag,delay,message),adType, adUnitId
            )
        }
    }

    override fun onShown() {
        fallback?.onShown()
    }
}
