/*
 * Loads an interstitial and shows it as soon as it loads, one network per call. Only type ADMOB
 * (1) is served; any other type fails at once. Nothing is cached, so each show is a fresh load.
 * The callback hears onShown when the ad appears, or onFailure with the SDK's message if loading
 * or showing fails.
 */
package app.ads

import android.app.Activity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

/**
 * Shows an interstitial of the given ad type (network) and unit.
 */
class AdsHandler {

    fun show(activity: Activity, callback: AdCallback?, adType: Int, adUnitId: String) {
        // For example, type 2 gives "Ad type 2 not available" at once; the Elvis operator turns a
        // null callback into a plain Unit return.
        if (adType != ADMOB) return callback?.onFailure("Ad type $adType not available") ?: Unit
        InterstitialAd.load(activity, adUnitId, AdRequest.Builder().build(),
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: InterstitialAd) {
                    ad.fullScreenContentCallback = object : FullScreenContentCallback() {
                        // onShown fires when the ad appears, not when it is dismissed, unlike the
                        // app-open callback.
                        override fun onAdShowedFullScreenContent() {
                            callback?.onShown()
                        }

                        override fun onAdFailedToShowFullScreenContent(error: AdError) {
                            callback?.onFailure(error.message)
                        }
                    }
                    ad.show(activity)
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    callback?.onFailure(error.message)
                }
            })
    }

    companion object {
        const val ADMOB = 1
    }
}
