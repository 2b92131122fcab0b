/*
 * Relays results from the splash screen's open ad request to an optional AdCallback. On failure it
 * asks AppOpenAdController.showOpenAd to try again, with a StatefulRetryCallback that carries the
 * same retry settings.
 */
package app.ads

import com.prilaren.pinetwork.nitipmamad.first.azlandev.ui.splash.SplashActivity

internal class StatefulShowCallback(private val state: ShowState?,
                                    private val fallback: AdCallback?, private val manager: AppOpenAdController,
                                    private val activity: SplashActivity, private val adUnitId: String,
                                    private val totalRetries: Int,
                                    private val tag: String,
                                    private val delay:Int,
                                    private val message: String
) : AdCallback() {

    /**
     * A null state cannot be retried, so the failure goes to fallback. With a non-null state the
     * failure is not passed on here but is left to the retry's callback.
     */
    override fun onFailure(reason: String) {
        // No state: pass the failure on
        if (state == null) fallback?.onFailure(reason)

        // Retry showing the open ad
        if (state != null) {
            manager.showOpenAd(
                                activity, StatefulRetryCallback(totalRetries,fallback, manager,
                                    activity,tag,delay,message),state, adUnitId, )

        }

    }

    override fun onShown() {
        fallback?.onShown()
    }
}
