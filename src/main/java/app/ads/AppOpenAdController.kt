/*
 * Routes app open ad requests to an AdmobOpenAdManager, acting only for ShowState.FULL_SCREEN and
 * reporting every other state to the callback as a failure. showOpenAd delegates straight to
 * showOrLoad. showAdWhenReady first checks the manager's isShowingAd and isAdAvailable flags, and
 * it sets the manager's content callback and flag before calling show.
 */
package app.ads

import android.app.Activity
import android.util.Log

class AppOpenAdController (
    private val admobOpenAd: AdmobOpenAdManager
) {
    /**
     * Show the Admob App open ad contingent upon the value of [whichOpenAd].
     */
    fun showOpenAd(activity: Activity, callback: AdCallback?, whichOpenAd: ShowState,
        adUnitId: String
    ) {
        when (whichOpenAd) {
            ShowState.FULL_SCREEN -> {
                admobOpenAd.showOrLoad(activity, adUnitId,callback)
            }
            else -> callback?.onFailure("Open Ad ${whichOpenAd} not available")
        }
    }

    fun showAdWhenReady(activity: Activity, adUnitId: String,
                        checkAdIsLoaded: ShowState,
                        callback: StateCallback?) {
        when (checkAdIsLoaded) {
            ShowState.FULL_SCREEN -> {
                state = checkAdIsLoaded
                // This path returns without calling the callback, so a request made while an ad is
                // on screen produces no result.
                if (admobOpenAd.isShowingAd) {
                    Log.d("AppOpenAdManager", "The app open ad is already showing.")
                    return
                }

                // With no ad loaded, the callback receives onFailure and then onShown. showOrLoad
                // then runs with a null callback, so its outcome reaches no caller.
                if (!admobOpenAd.isAdAvailable) {
                    callback?.onFailure("The app open ad is not ready yet.")
                    Log.d("AppOpenAdManager", "The app open ad is not ready yet.")
                    callback?.onShown()
                    admobOpenAd.showOrLoad(activity, adUnitId,null)
                    return
                }
                Log.d("AppOpenAdManager", "Will show ad.")
                admobOpenAd.ad!!.fullScreenContentCallback = AdmobOpenAdFullScreenContentCallback(admobOpenAd, callback,activity,adUnitId)
                admobOpenAd.isShowingAd = true
                admobOpenAd.ad!!.show(activity)
            }
            else -> callback?.onFailure(
                "Open Ad ${checkAdIsLoaded} not available"
            )
        }
    }
    private var state = ShowState.FULL_SCREEN
}
