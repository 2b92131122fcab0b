/*
 * Talks to the content server over HttpURLConnection and holds the state the app-open ad needs.
 * fetch is the one blocking GET behind both fetchConfig and ItemListViewModel, so it has to run
 * off the main thread. fetchConfig turns the config file into AdSettings values plus an AppConfig.
 * The repository also remembers the current activity, and showAd passes the show to
 * AppOpenAdController with the unit and state from AdSettings.
 */
package advertising

import android.app.Activity
import android.util.Log
import app.ads.AdmobOpenAdManager
import app.ads.AppOpenAdController
import app.ads.ShowState
import app.ads.StateCallback
import appconfig.AppConfig
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import org.json.JSONObject
import support.AdSettings
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * Reads the content server at [baseUrl] (config and items per package), and tracks the current
 * activity for the app-open ad.
 */
class ConfigRepository(
    private val baseUrl: String,
    private val controller: AppOpenAdController,
    private val openAds: AdmobOpenAdManager,
) {
    /**
     * Set only by updateActivity; null until the first call.
     */
    private var activity: Activity? = null

    fun fetch(path: String): String {
        // The path is appended to baseUrl with no separator added, so baseUrl has to end with one.
        val connection = URL(baseUrl + path).openConnection() as HttpURLConnection
        try {
            // Any status other than 200, including other 2xx codes, becomes an IOException; the
            // finally block still disconnects.
            if (connection.responseCode != 200) {
                throw IOException("HTTP ${connection.responseCode} for $path")
            }
            // Kotlin's bufferedReader decodes as UTF-8 by default.
            return connection.inputStream.bufferedReader().readText()
        } finally {
            connection.disconnect()
        }
    }

    /**
     * Emits the package's config and fills AdSettings from it; a failed fetch gives the defaults.
     */
    fun fetchConfig(packageName: String): Flow<AppConfig> = flow {
        // Any failure, whether a network error, a non-200 status or unparsable JSON, falls back to
        // an empty object, so every opt call below returns its default.
        val json = try {
            JSONObject(fetch("$packageName/config.json"))
        } catch (e: Exception) {
            Log.w("ConfigRepository", "Config fetch failed, using defaults", e)
            JSONObject()
        }
        // With an empty object the result is: interstitials off, a 60-second interval, all ad
        // types 0, the banner off and placed at the bottom, and the app-open ad full screen.
        AdSettings.apply {
            interstitialEnabled = json.optBoolean("interstitialEnabled")
            interstitialIntervalSeconds = json.optInt("interstitialIntervalSeconds", 60)
            primaryAds = json.optInt("primaryAds")
            adUnitPrimaryId = json.optString("adUnitPrimaryId")
            secondaryAds = json.optInt("secondaryAds")
            adUnitSecondaryId = json.optString("adUnitSecondaryId")
            tertiaryAds = json.optInt("tertiaryAds")
            adUnitTertiaryAdsId = json.optString("adUnitTertiaryAdsId")
            quaternaryAds = json.optInt("quaternaryAds")
            adUnitQuaternaryId = json.optString("adUnitQuaternaryId")
            showBanner = json.optBoolean("showBanner")
            bannerPlacement = json.optString("bannerPlacement", "Bottom")
            bannerUnitId = json.optString("bannerUnitId")
            openAdUnitId = json.optString("openAdUnitId")
            // valueOf throws IllegalArgumentException for any name other than FULL_SCREEN or NONE,
            // and that ends the flow with the exception.
            openAdState = ShowState.valueOf(json.optString("openAdState", "FULL_SCREEN"))
        }
        // adsAllowed defaults to true, and an empty updateUrl becomes null, so AboutConfigListener
        // then opens nothing.
        emit(AppConfig(json.optBoolean("adsAllowed", true), json.optBoolean("hasUpdate"),
            json.optString("updateUrl").ifEmpty { null }, json.optBoolean("forceUpdate")))
    }

    fun isShowingAd() = openAds.isShowingAd

    fun updateActivity(activity: Activity) {
        this.activity = activity
    }

    fun currentActivity() = activity

    fun showAd(activity: Activity, callback: StateCallback?) = controller.showAdWhenReady(
        activity, AdSettings.openAdUnitId, AdSettings.openAdState, callback)
}
