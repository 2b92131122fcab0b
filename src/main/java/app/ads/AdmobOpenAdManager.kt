/*
 * Keeps at most one loaded app-open ad and cycles it. showOrLoad shows the held ad or loads one.
 * After each show, the full-screen callback clears the ad and starts the next load. isShowingAd
 * stays true from the show call until the ad is dismissed or fails to show, which lets callers
 * avoid a second show. The activity and unit id travel from showOrLoad into the callback, so the
 * reload uses the same ones.
 */
package app.ads

import android.app.Activity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd

/**
 * Holds the loaded AdMob app-open ad.
 */
class AdmobOpenAdManager {
    /**
     * Set only by a successful load and cleared when a show ends, so each ad is shown at most
     * once.
     */
    var ad: AppOpenAd? = null
    var isShowingAd = false
    val isAdAvailable get() = ad != null

    /**
     * Shows the loaded ad; without one, loads one, and the callback hears only a failed load.
     */
    fun showOrLoad(activity: Activity, adUnitId: String, callback: AdCallback?) {
        ad?.let {
            it.fullScreenContentCallback =
                AdmobOpenAdFullScreenContentCallback(this, callback, activity, adUnitId)
            isShowingAd = true
            // Returning here skips the load: a call with an ad held only shows, and a call without
            // one only loads.
            return it.show(activity)
        }
        AppOpenAd.load(activity, adUnitId, AdRequest.Builder().build(),
            object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdLoaded(loaded: AppOpenAd) {
                    // On success the ad is only stored; the callback is not told, so the caller
                    // has to call again to show it.
                    ad = loaded
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    callback?.onFailure(error.message)
                }
            })
    }
}

/**
 * When the shown ad closes or fails to show: no longer showing, the ad dropped, the callback told,
 * and the next ad loaded.
 */
class AdmobOpenAdFullScreenContentCallback(
    private val manager: AdmobOpenAdManager,
    private val callback: AdCallback?,
    private val activity: Activity,
    private val adUnitId: String,
) : FullScreenContentCallback() {

    override fun onAdDismissedFullScreenContent() = end { callback?.onShown() }

    override fun onAdFailedToShowFullScreenContent(error: AdError) =
        end { callback?.onFailure(error.message) }

    private fun end(tell: () -> Unit) {
        // Both fields are cleared before the callback runs, so anything the callback starts sees
        // no ad and no show in progress.
        manager.isShowingAd = false
        manager.ad = null
        tell()
        // The next ad is preloaded with a null callback, so a failure of that load is heard by
        // nobody.
        manager.showOrLoad(activity, adUnitId, null)
    }
}
