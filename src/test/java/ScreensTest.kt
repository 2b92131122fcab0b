/*
 * Drives the app's screens under Robolectric against the local ContentServer. It covers the splash
 * hand-off with the fetched config, the list's loading and search, the content screen, and the
 * about, exit and update dialogs. Most tests open the list through AppTest's listScreen, which
 * already waits for the adapter to fill. They then act through menu items, clicks or dialog
 * buttons. Results are read from started intents, shadow dialogs or view state, with the main
 * looper idled or polled where the work is posted.
 */
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.SearchView
import android.widget.TextView
import androidx.appcompat.view.menu.MenuBuilder
import appconfig.AppConfig
import com.prilaren.pinetwork.nitipmamad.first.azlandev.R
import com.prilaren.pinetwork.nitipmamad.first.azlandev.ui.content.detail.ContentActivity
import com.prilaren.pinetwork.nitipmamad.first.azlandev.ui.items.ItemListActivity
import com.prilaren.pinetwork.nitipmamad.first.azlandev.ui.splash.SplashActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import model.ContentItem
import observer.ItemListObserver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import support.AdSettings

class ScreensTest : AppTest() {
    /**
     * The same URL is expected from the server's config for this package and fed into configs the
     * tests build by hand.
     */
    private val storeUrl = "market://details?id=com.prilaren.pinetwork.nitipmamad.first.azlandev"

    @Test
    fun splashOpensTheListWithTheFetchedConfig() {
        // Clearing the id first makes the last check prove that the splash wrote the unit id it
        // fetched, not a leftover value.
        AdSettings.adUnitPrimaryId = ""
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val next = waitFor { started(splash) }
        assertEquals(ItemListActivity::class.java.name, next.component?.className)
        // The config handed on under the configApp extra must equal what the server holds for this
        // package.
        assertEquals(AppConfig(true, false, storeUrl, false), next.getParcelableExtra("configApp", AppConfig::class.java))
        assertEquals("interstitial-primary", AdSettings.adUnitPrimaryId)
    }

    @Test
    fun aPackageTheServerLacksGetsDefaults() = runBlocking {
        // ContentServer answers 404 for a package it doesn't hold, and fetchConfig's flow must
        // still emit, giving a default AppConfig.
        assertEquals(AppConfig(), app.activityTracker!!.fetchConfig("no.such.package").first())
    }

    @Test
    fun listShowsTheServersItemsAfterTheProgressBar() {
        val list = listScreen()
        // Null means still loading: the progress bar shows and the list stays hidden.
        ItemListObserver(list).onChanged(null)
        assertEquals(View.VISIBLE, list.findViewById<View>(R.id.pbView)!!.visibility)
        assertEquals(View.GONE, list.findViewById<View>(R.id.rvView)!!.visibility)
        // A delivered list swaps the two, and its one item becomes one row titled with that item's
        // title.
        ItemListObserver(list).onChanged(listOf(ContentItem("One", "<p>1</p>")))
        assertEquals(View.GONE, list.findViewById<View>(R.id.pbView)!!.visibility)
        assertEquals(listOf("One"), rows(list).map { it.text.toString() })
        // A fresh screen shows the server's four items, against the single item pushed by hand
        // above.
        assertEquals(4, listScreen().adapter.itemCount)
    }

    @Test
    fun searchFiltersOnSubmitAndAnEmptiedQueryRestores() {
        val list = listScreen()
        val menu = MenuBuilder(list)
        list.onCreateOptionsMenu(menu)
        val search = menu.findItem(R.id.actionSearch).actionView as SearchView
        // The query is typed but not submitted, and after 300 ms the count is still four, so
        // typing alone does not filter.
        search.setQuery("MINING", false)
        Thread.sleep(300)
        assertEquals(4, waitFor { list.adapter.itemCount })
        search.setQuery("MINING", true)
        // Submitting "MINING" leaves only "Daily mining session", so matching ignores case.
        waitFor { list.adapter.itemCount.takeIf { it == 1 } }
        assertEquals("Daily mining session", rows(list).single().text)
        // Emptying the query restores all four items without a submit.
        search.setQuery("", false)
        waitFor { list.adapter.itemCount.takeIf { it == 4 } }
    }

    @Test
    fun rowOpensTheContentScreen() {
        val list = listScreen()
        // Robolectric records the started intent but doesn't open the activity, so the test builds
        // ContentActivity from that intent itself.
        rows(list)[0].performClick()
        val intent = started(list)!!
        val content = Robolectric.buildActivity(ContentActivity::class.java, intent).setup().get()
        assertEquals("Getting started", content.supportActionBar!!.title)
        // The content reaches the WebView as loaded data, with the item's title as a heading at
        // the top of the body.
        val html = shadowOf(content.binding.webView).lastLoadData.data
        assertTrue(html, html.contains("<body><h1>Getting started</h1>"))
        // Up (home) finishes the content screen.
        content.onOptionsItemSelected(RoboMenuItem(android.R.id.home))
        assertTrue(content.isFinishing)
    }

    @Test
    fun aboutShowsNameAndVersionAndOpensTheStorePage() {
        // The about dialog's negative button opens the config's update URL, so the config carries
        // storeUrl.
        val list = listScreen(AppConfig(updateUrl = storeUrl))
        list.onOptionsItemSelected(RoboMenuItem(R.id.actionAboutApp))
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Pi Network Guide", dialog.findViewById<TextView>(R.id.tvAppName)!!.text)
        assertEquals("Version 1.0.0", dialog.findViewById<TextView>(R.id.tvVersion)!!.text)
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        assertEquals(storeUrl, waitFor { started(list) }.dataString)
    }

    @Test
    fun exitYesClosesAndNoStays() {
        val list = listScreen()
        // Back asks for confirmation through an appcompat AlertDialog, read via ShadowDialog
        // rather than ShadowAlertDialog.
        list.onBackPressed()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog)
            .getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // Runs the posted click handling before checking that "no" left the screen open.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(list.isFinishing)
        list.onBackPressed()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog)
            .getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Finishing may follow posted work, so the test polls rather than checking once.
        waitFor { list.isFinishing.takeIf { it } }
    }

    @Test
    fun updateDialogShowsAndOpensTheUrl() {
        // With hasUpdate set, the list shows the update dialog as soon as it opens, so no action
        // is needed before reading it.
        val list = listScreen(AppConfig(hasUpdate = true, updateUrl = storeUrl))
        val dialog: AlertDialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Pi Network Guide has an update", dialog.findViewById<TextView>(R.id.tvAppName)!!.text)
        assertEquals("A new version of Pi Network Guide is ready.",
            dialog.findViewById<TextView>(R.id.tvMessageUpdate)!!.text)
        // The click starts the ACTION_VIEW intent at once, since it is read without waiting.
        dialog.findViewById<Button>(R.id.btnUpdate)!!.performClick()
        val opened = started(list)!!
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(storeUrl, opened.dataString)
    }
}
