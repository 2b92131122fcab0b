/*
 * Relays open ad show results to an optional StateCallback. On failure it asks AppOpenAdController
 * to show the open ad again, with a FallbackRetryCallback that carries the same retry settings.
 */
package app.ads

import android.app.Activity

internal class AdShowFallbackCallback(private val fallback: StateCallback?, private val state: ShowState?,
                                      private val manager: AppOpenAdController,
                                      private val activity: Activity, private val adUnitId: String,
                                      private val totalRetries: Int,
                                      private val tag: String,
                                      private val delay:Int,
                                      private val message: String
) : StateCallback() {

    /**
     * The failure is always reported to fallback first, and the retry is skipped only when state
     * is null.
     */
    override fun onFailure(reason: String) {
        // Pass the failure on
        fallback?.onFailure(reason)

        // Retry showing the open ad
        if (state != null) manager.showAdWhenReady(
            activity,
            adUnitId,
            state,
            FallbackRetryCallback(fallback, totalRetries, manager,
                activity, tag, delay, message)
        )
    }

    override fun onShown() {
        fallback?.onShown()
    }
}
