/*
 * Stand-in for the Google Mobile Ads SDK (AdMob), an ad service that is not rebuilt here: only the
 * members the app calls. A load succeeds for a non-empty unit id and fails with a no-fill error
 * for an empty one; show() tells the content callback that the ad was shown, then dismissed.
 * Callbacks arrive on the main thread, as the SDK's do.
 */
package com.google.android.gms.ads

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.TextView

open class AdError(val code: Int, val message: String)

class LoadAdError(code: Int, message: String) : AdError(code, message)

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

class AdSize(val width: Int, val height: Int) {
    companion object {
        @JvmField val BANNER = AdSize(320, 50)
    }
}

fun interface OnInitializationCompleteListener {
    /**
     * Takes no argument here, unlike the SDK, whose listener receives an InitializationStatus.
     */
    fun onInitializationComplete()
}

object MobileAds {
    fun initialize(context: Context, listener: OnInitializationCompleteListener) {
        onMain { listener.onInitializationComplete() }
    }
}

abstract class AdLoadCallback<T> {
    open fun onAdLoaded(ad: T) {}
    open fun onAdFailedToLoad(error: LoadAdError) {}
}

open class FullScreenContentCallback {
    open fun onAdShowedFullScreenContent() {}
    open fun onAdDismissedFullScreenContent() {}
    open fun onAdFailedToShowFullScreenContent(error: AdError) {}
}

/** An interstitial or app-open ad; [shownUnits] lists the units shown, in order. */
abstract class FullScreenAd(val adUnitId: String) {
    var fullScreenContentCallback: FullScreenContentCallback? = null

    fun show(activity: Activity) {
        shownUnits += adUnitId
        fullScreenContentCallback?.onAdShowedFullScreenContent()
        // Dismissal is posted right after showing with no user action, unlike the SDK, where it
        // comes when the user closes the ad.
        onMain { fullScreenContentCallback?.onAdDismissedFullScreenContent() }
    }

    companion object {
        @JvmField val shownUnits = mutableListOf<String>()

        fun <T> load(adUnitId: String, callback: AdLoadCallback<T>, ad: () -> T) = onMain {
            if (adUnitId.isEmpty()) callback.onAdFailedToLoad(LoadAdError(3, "No fill."))
            else callback.onAdLoaded(ad())
        }
    }
}

/** The banner: a plain labelled strip once loaded. */
class AdView(context: Context) : TextView(context) {
    var adUnitId = ""
    private var adSize = AdSize.BANNER

    fun setAdSize(size: AdSize) {
        adSize = size
    }

    /**
     * Only labels this view and checks neither unit id nor size, unlike the SDK's AdView, which
     * throws when either is unset.
     */
    fun loadAd(request: AdRequest) {
        text = "Ad $adUnitId"
        gravity = Gravity.CENTER
        setBackgroundColor(Color.rgb(0xFF, 0xE0, 0x82))
        setTextColor(Color.BLACK)
        minHeight = (adSize.height * resources.displayMetrics.density).toInt()
    }
}

private fun onMain(block: () -> Unit) {
    Handler(Looper.getMainLooper()).post(block)
}
