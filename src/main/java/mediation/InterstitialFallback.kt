/*
 * Tries the backup interstitial networks in turn after the primary fails. Each failure builds a
 * new InterstitialFallback with the remaining networks shifted one place, so an instance never
 * changes and can be reused.
 */
package mediation

import android.util.Log
import app.ads.AdCallback
import app.ads.AdShowCallback
import app.ads.AdsHandlerHolder
import com.prilaren.pinetwork.nitipmamad.first.azlandev.ui.items.ItemListActivity

/**
 * Heard when the primary interstitial fails: tries the secondary network, then the tertiary, then
 * the quaternary, skipping type 0. The last network left gets one retry through AdShowCallback.
 */
class InterstitialFallback(
    private val secondaryAds: Int,
    private val mediator: AdsHandlerHolder,
    private val activity: ItemListActivity,
    private val adUnitSecondaryId: String,
    private val tertiaryAds: Int,
    private val adUnitTertiaryId: String,
    private val quaternaryAds: Int,
    private val adUnitQuaternaryId: String,
) : AdCallback() {

    override fun onFailure(reason: String) {
        // rest is this chain shifted on by one network, padded at the end with type 0 and an empty
        // unit.
        val rest = InterstitialFallback(tertiaryAds, mediator, activity, adUnitTertiaryId,
            quaternaryAds, adUnitQuaternaryId, 0, "")
        when {
            secondaryAds == 0 && tertiaryAds == 0 && quaternaryAds == 0 ->
                Log.w(TAG, "No interstitial network left: $reason")
            // For example, types (0, 1, 0): the secondary is 0, so rest, with types (1, 0, 0),
            // shows the tertiary network with an AdShowCallback, since nothing follows it.
            secondaryAds == 0 -> rest.onFailure(reason)
            else -> mediator.handleAds.show(activity,
                if (tertiaryAds == 0 && quaternaryAds == 0) AdShowCallback(secondaryAds, mediator,
                    activity, adUnitSecondaryId, 1, TAG, 1000, "Interstitial fallback failed", rest)
                else rest,
                secondaryAds, adUnitSecondaryId)
        }
    }

    override fun onShown() {
        Log.d(TAG, "Interstitial shown")
    }

    private companion object {
        const val TAG = "InterstitialFallback"
    }
}
