/*
 * Shared setup for the Robolectric tests. Before each test, AppTest starts the ContentServer,
 * clears the record of shown full-screen ads and resets InterstitialTimer's last-shown time. It
 * then blocks until the config for the app's own package has been fetched, and it stops Koin after
 * each test. Its helpers open the list screen with a given config and wait for the adapter to
 * fill, lay out and read the list rows, and read the next started intent. waitFor polls by idling
 * the main looper between checks.
 */
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import appconfig.AppConfig
import com.google.android.gms.ads.FullScreenAd
import com.prilaren.pinetwork.nitipmamad.first.azlandev.MainApplication
import com.prilaren.pinetwork.nitipmamad.first.azlandev.ui.items.ItemListActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.ContentServer
import timer.InterstitialTimer
import java.util.Date

/** The app as Robolectric starts it, with the content server stand-in and its settings. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val app get() = RuntimeEnvironment.getApplication() as MainApplication

    @Before
    fun startApp() {
        ContentServer.start()
        FullScreenAd.shownUnits.clear()
        // Every test starts from the same timer state, whatever earlier tests showed.
        InterstitialTimer.lastShown = Date(0)
        runBlocking { app.activityTracker!!.fetchConfig(app.packageName).first() }
    }

    @After
    fun stopApp() {
        // Each test's new application starts Koin again, which Koin refuses while a context is
        // still running.
        stopKoin()
    }

    fun listScreen(config: AppConfig = AppConfig()): ItemListActivity = Robolectric
        .buildActivity(ItemListActivity::class.java,
            Intent(app, ItemListActivity::class.java).putExtra("configApp", config))
        .setup().get().also { list -> waitFor<Int> { list.adapter.itemCount.takeIf { it > 0 } } }

    fun rows(list: ItemListActivity): List<TextView> = list.findViewById<View>(
        com.prilaren.pinetwork.nitipmamad.first.azlandev.R.id.rvView)!!.let { rv ->
        layOut(rv)
        (0 until (rv as android.view.ViewGroup).childCount).map { i -> rv.getChildAt(i) as TextView }
    }

    fun started(activity: Activity): Intent? = shadowOf(activity).nextStartedActivity
}

/** Lays [view] out on a 1080 x 1920 screen. */
fun layOut(view: View) {
    view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    view.layout(0, 0, 1080, 1920)
}

/** Runs the main looper until [value] gives non-null, for at most ten seconds. */
fun <T> waitFor(value: () -> T?): T {
    // 500 tries with a 20 ms sleep give at least ten seconds before the timeout.
    repeat(500) {
        shadowOf(Looper.getMainLooper()).idle()
        value()?.let { return it }
        Thread.sleep(20)
    }
    throw AssertionError("Timed out")
}
