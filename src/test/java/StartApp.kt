/*
 * Runs the app's start as a device would: the local ContentServer, the androidx startup provider,
 * the splash screen, then the list screen built from the intent the splash started. The list is
 * made visible and filled from the server. The test then prints the action bar title and every
 * visible non-empty text, and draws the window into a 1080 by 1920 bitmap saved as a PNG. A layout
 * or drawing failure is only printed, so the text output still stands. Koin is stopped at the end
 * because this class has no @After step.
 */
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.startup.InitializationProvider
import com.prilaren.pinetwork.nitipmamad.first.azlandev.ui.items.ItemListActivity
import com.prilaren.pinetwork.nitipmamad.first.azlandev.ui.splash.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import server.ContentServer
import java.io.File

/**
 * The app's start, with Robolectric as its host (README: mvn test -Pstart): the content server
 * stand-in, MainApplication, the launcher SplashActivity, then the list screen it opens; prints
 * what that screen shows and saves it as target/list-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        ContentServer.start()
        // The host's part: Android starts this provider before any activity
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Robolectric records the splash's startActivity without running it, so the intent is
        // taken here and the list is built from it.
        val next = waitFor { shadowOf(splash).nextStartedActivity }
        val list = Robolectric.buildActivity(ItemListActivity::class.java, next).setup().visible().get()
        waitFor { list.adapter.itemCount.takeIf { it > 0 } }
        // Runs any work still posted to the main thread before the views are read.
        shadowOf(Looper.getMainLooper()).idle()
        val root = list.window.decorView
        println("== ${list.supportActionBar?.title}")
        printTexts(root)
        try {
            layOut(root)
            val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
            root.draw(android.graphics.Canvas(bitmap))
            File("target/list-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Saved target/list-screen.png")
        } catch (e: Throwable) {
            println("No PNG: $e")
        }
        stopKoin()
    }

    private fun printTexts(view: View) {
        // A view that isn't visible is skipped together with all its children.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotEmpty()) println(view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
