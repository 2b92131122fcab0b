/*
 * Robolectric tests of the ad flows through the real screens: interstitial spacing and fallback,
 * banner placement, the app-open show and the retry callbacks. The assertions read shownUnits as
 * the ad unit ids shown so far, in order, and heard as every outcome the shared callback received,
 * in order. Most tests call idle() so that main-looper posts, such as delayed fallbacks and ad
 * callbacks, run before the checks.
 */
import android.os.Looper
import app.ads.AdShowCallback
import app.ads.AdmobOpenAdManager
import app.ads.AppOpenAdController
import app.ads.ShowState
import app.ads.StateCallback
import com.google.android.gms.ads.FullScreenAd.Companion.shownUnits
import com.prilaren.pinetwork.nitipmamad.first.azlandev.ui.content.detail.ContentActivity
import model.ContentItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import support.AdSettings

class AdsTest : AppTest() {
    /**
     * Runs every task now queued on the paused main looper.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private val heard = mutableListOf<String>()
    /**
     * Records each failure reason, and "shown" for each success, in arrival order.
     */
    private val callback = object : StateCallback() {
        override fun onFailure(reason: String) { heard += reason }
        override fun onShown() { heard += "shown" }
    }

    @Test
    fun firstClickShowsAnInterstitialAndASecondWithinTheIntervalDoesNot() {
        val list = listScreen()
        rows(list)[0].performClick()
        idle()
        // The second click comes right after the first, well inside the interval, so no second
        // interstitial is expected.
        rows(list)[1].performClick()
        idle()
        assertEquals(listOf("interstitial-primary"), shownUnits)
    }

    @Test
    fun aFailingPrimaryFallsBackToTheSecondary() {
        // An empty primary unit makes the primary load fail, which starts the fallback to the
        // secondary.
        AdSettings.adUnitPrimaryId = ""
        rows(listScreen())[0].performClick()
        // The fallback completes asynchronously, so the test waits until some unit has been shown.
        waitFor { shownUnits.firstOrNull() }
        assertEquals(listOf("interstitial-secondary"), shownUnits)
    }

    @Test
    fun bannerGoesTopForTopAndBottomOtherwise() {
        for (placement in listOf("Top", "Bottom")) {
            AdSettings.bannerPlacement = placement
            val content = Robolectric.buildActivity(ContentActivity::class.java,
                listScreen().intent.putExtra("content", ContentItem("T", "<p>x</p>"))).setup().get()
            // Exactly one container gets the AdView: the top one only for "Top".
            assertEquals(placement == "Top", content.binding.topBanner.childCount == 1)
            assertEquals(placement != "Top", content.binding.bottomBanner.childCount == 1)
        }
    }

    @Test
    fun appOpenAdShowsOnReturnToTheForegroundAndNotWhileShowing() {
        listScreen()
        idle()
        app.onMoveToForeground()
        // The second call comes while the first ad is still showing, so the test expects no second
        // show.
        app.onMoveToForeground()
        assertEquals(listOf("app-open-main"), shownUnits)
        idle()
        // Once the dismissal has run, isShowingAd is false again.
        assertFalse(app.activityTracker!!.isShowingAd())
    }

    @Test
    fun showAdWhenReadyBranches() {
        val manager = AdmobOpenAdManager()
        val controller = AppOpenAdController(manager)
        val activity = listScreen()
        // The test expects, in order and before idle, the NONE failure message, the not-ready
        // message and then "shown"; after idle a loaded ad is held.
        controller.showAdWhenReady(activity, "open", ShowState.NONE, callback)
        controller.showAdWhenReady(activity, "open", ShowState.FULL_SCREEN, callback)
        assertEquals(listOf("Open Ad NONE not available", "The app open ad is not ready yet.", "shown"), heard)
        idle()
        assertTrue(manager.isAdAvailable)
        heard.clear()
        // With an ad held, two quick calls show only once: one "open" show, then after idle a
        // single "shown" and a freshly loaded ad.
        controller.showAdWhenReady(activity, "open", ShowState.FULL_SCREEN, callback)
        controller.showAdWhenReady(activity, "open", ShowState.FULL_SCREEN, callback)
        assertEquals(listOf("open"), shownUnits)
        idle()
        assertEquals(listOf("shown"), heard)
        assertTrue(manager.isAdAvailable)
    }

    @Test
    fun adShowCallbackRetriesANonZeroTypeAndForwardsTypeZero() {
        val list = listScreen()
        val ads = GlobalContext.get().get<advertising.AdsManager>().mediator
        // Type 0 hands "no fill" straight to callback. Type 1 with unit "unit" retries and shows.
        // Type 1 with an empty unit fails both retries, logs "Gave up after 2 retries: No fill."
        // and passes "No fill." on.
        AdShowCallback(0, ads, list, "unit", 2, "Tag", 0, "Gave up", callback).onFailure("no fill")
        AdShowCallback(1, ads, list, "unit", 2, "Tag", 0, "Gave up", callback).onFailure("no fill")
        AdShowCallback(1, ads, list, "", 2, "Tag", 0, "Gave up", callback).onFailure("no fill")
        idle()
        assertEquals(listOf("unit"), shownUnits)
        assertEquals("Gave up after 2 retries: No fill.", ShadowLog.getLogsForTag("Tag").single().msg)
        // The outcomes are sorted because they arrive in no fixed order; uppercase "N" sorts
        // before lowercase "n".
        assertEquals(listOf("No fill.", "no fill", "shown"), heard.sorted())
    }
}
