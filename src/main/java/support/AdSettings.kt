/*
 * Process-wide mutable ad settings that every screen reads without locking; the values hold until
 * the next config fetch or until the process ends.
 */
package support

import app.ads.ShowState

/**
 * The ad settings the screens read; ConfigRepository fills them from the fetched config.
 * Ad types: 0 is none, 1 is AdMob (see AdsHandler).
 */
object AdSettings {
    /**
     * Set by AdsManager.setUp; while it is false, banners and app-open preloads are skipped.
     */
    var enabled = true
    var interstitialEnabled = false
    var interstitialIntervalSeconds = 60
    var primaryAds = 0
    var adUnitPrimaryId = ""
    var secondaryAds = 0
    var adUnitSecondaryId = ""
    var tertiaryAds = 0
    var adUnitTertiaryAdsId = ""
    var quaternaryAds = 0
    var adUnitQuaternaryId = ""
    var showBanner = false
    var bannerPlacement = "Bottom"
    var bannerUnitId = ""
    var openAdUnitId = ""
    var openAdState = ShowState.FULL_SCREEN
}
