/*
 * Entry point for the ad SDK used by the screens. It starts the SDK, records in AdSettings whether
 * ads are allowed, preloads the app-open ad and adds banners. load and loadBanner read their unit
 * ids from AdSettings as ConfigRepository.fetchConfig left them.
 */
package advertising

import android.app.Activity
import android.app.Application
import android.view.ViewGroup
import app.ads.AdmobOpenAdManager
import app.ads.AdsHandler
import app.ads.AdsHandlerHolder
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import listeners.OnInitListener
import support.AdSettings

/**
 * The screens' entry to the ads: SDK start, the banner and the app-open ad's preload; the
 * interstitials go through [mediator].
 */
class AdsManager(handler: AdsHandler, private val openAds: AdmobOpenAdManager) {
    val mediator = AdsHandlerHolder(handler)

    /**
     * The listener hears completion through the SDK's initialization callback.
     */
    fun initialize(application: Application, listener: OnInitListener) =
        MobileAds.initialize(application) { listener.onComplete() }

    fun setUp(activity: Activity, adsAllowed: Boolean) {
        // Banners and the app-open preload both check this flag, so setUp must run before load and
        // loadBanner.
        AdSettings.enabled = adsAllowed
    }

    fun load(activity: Activity) {
        // The load is skipped when an ad is already held. With no ad, showOrLoad only loads, and
        // because the callback is null, a failed load goes unheard.
        if (AdSettings.enabled && !openAds.isAdAvailable) {
            openAds.showOrLoad(activity, AdSettings.openAdUnitId, null)
        }
    }

    fun loadBanner(activity: Activity, container: ViewGroup) {
        if (!AdSettings.enabled) return
        // A new AdView is built on every call, so calling twice on one container adds two banners.
        container.addView(AdView(activity).apply {
            setAdSize(AdSize.BANNER)
            adUnitId = AdSettings.bannerUnitId
            loadAd(AdRequest.Builder().build())
        })
    }
}
