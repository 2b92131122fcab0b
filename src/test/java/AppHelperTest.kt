/*
 * Tests AppHelper's review launch, update dialog, timer scheduling, status-code mapping, argument
 * checks and ProviderFactory, plus RuntimeChecks, on the app that AppTest starts under Robolectric
 * before each test. The two review tests open the list screen and do nothing else, so opening that
 * screen is what starts the review request. They differ only in whether the Play Store package and
 * its review service are registered with Robolectric's shadows beforehand. Each then waits either
 * for the logged failure or for the launched flow intent.
 */
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageInfo
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import app.support.AppHelper
import app.support.BaseComponent
import app.support.DataComponent
import app.support.DataPipeline
import app.support.DataUpdater
import app.support.EventDispatcher
import app.support.ExecutorComponent
import app.support.MonitorComponent
import app.support.MonitoredComponent
import app.support.ProvidedComponent
import app.support.ProviderFactory
import app.support.SourceComponent
import app.support.ValueProvider
import checks.RuntimeChecks
import com.android.vending.InAppReviewService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import review.PlayStoreMissingException
import java.util.TimerTask
import java.util.concurrent.Executor

class AppHelperTest : AppTest() {
    @Test
    fun reviewWithoutThePlayStoreFailsAndLaunchesNothing() {
        val list = listScreen()
        // The review request fails asynchronously, so the test polls for up to ten seconds until a
        // log entry under the PlayCore tag carries a throwable.
        val failure = waitFor { ShadowLog.getLogsForTag("PlayCore").firstOrNull { it.throwable != null } }
        assertTrue(failure.throwable is PlayStoreMissingException)
        // A failed request must leave no started activity behind.
        assertNull(started(list))
    }

    @Test
    fun reviewWithThePlayStoreLaunchesTheFlow() {
        // Both steps are needed: the installed package makes the store look present, and the
        // binding routes a bind to that component to InAppReviewService, which answers the request
        // with the flow intent.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.android.vending" })
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName("com.android.vending", "InAppReviewService"), InAppReviewService())
        val list = listScreen()
        val flow = waitFor { started(list) }
        // InAppReviewService builds this intent from the package string the client sends, so the
        // extra shows that the app sent its own package name.
        assertEquals("com.android.vending.REVIEW", flow.action)
        assertEquals(app.packageName, flow.getStringExtra("package"))
    }

    /** A screen whose layouts lack their buttons. */
    class NoButtonActivity : Activity() {
        /**
         * The inflater is cloned so the Factory2 applies only to this activity. Each Button tag
         * becomes a plain View built without its attrs, so it loses its id and a lookup by the
         * button's id finds nothing. Other tags get null, so the inflater builds them as usual.
         */
        override fun getLayoutInflater(): LayoutInflater = super.getLayoutInflater().cloneInContext(this).apply {
            factory2 = object : LayoutInflater.Factory2 {
                override fun onCreateView(parent: View?, name: String, context: Context, attrs: AttributeSet) =
                    if (name == "Button") View(context) else null
                override fun onCreateView(name: String, context: Context, attrs: AttributeSet) = null
            }
        }
    }

    @Test
    fun updateDialogNamesTheMissingView() {
        val activity = Robolectric.buildActivity(NoButtonActivity::class.java).setup().get()
        // showUpdateDialog throws a NullPointerException whose message names the missing view's
        // full resource name, here btnUpdate in the app's package, in the form view binding uses.
        val error = assertThrows(NullPointerException::class.java) {
            AppHelper.showUpdateDialog(activity, activity, "market://x", true)
        }
        assertEquals("Missing required view with ID: ${app.packageName}:id/btnUpdate", error.message)
    }

    @Test
    fun scheduleTriggerRunsOnceAfterTheDelayOnANamedThread() {
        val threads = mutableListOf<String>()
        // The task runs on the timer's own thread, so the list is only touched under its lock,
        // here and when it is read.
        AppHelper.scheduleTrigger(object : TimerTask() {
            override fun run() { synchronized(threads) { threads += Thread.currentThread().name } }
        }, "t1", 200)
        // Read straight after scheduling, well inside the 200 ms delay, so the task must not have
        // run yet.
        assertTrue(threads.isEmpty())
        // 600 ms leaves 400 ms of slack past the delay. A single entry shows the task ran once,
        // and its value shows the thread is named "trigger_timer:" plus the given name.
        Thread.sleep(600)
        assertEquals(listOf("trigger_timer:t1"), synchronized(threads) { threads.toList() })
    }

    @Test
    fun mapStatusCodeTable() {
        // Worked table: 0 gives 1, 1 gives 2 and 1000 gives 1001, while 2 and -1 both give 0, so
        // codes outside the mapped ones fall back to 0.
        assertEquals(listOf(1, 2, 1001, 0, 0), listOf(0, 1, 1000, 2, -1).map { AppHelper.mapStatusCode(it) })
    }

    @Test
    fun checksAndCallbacks() {
        // Each check throws only on null, and its message embeds the name it was given.
        assertEquals("Parameter specified as non-null is null: activity",
            assertThrows(NullPointerException::class.java) { RuntimeChecks.checkParameterNotNull(null, "activity") }.message)
        assertEquals("task must not be null",
            assertThrows(NullPointerException::class.java) { RuntimeChecks.checkExpressionNotNull(null, "task") }.message)
        // areEqual counts two nulls as equal and null as unequal to any value.
        assertTrue(RuntimeChecks.areEqual(null, null))
        assertFalse(RuntimeChecks.areEqual(null, true))
        assertThrows(NullPointerException::class.java) { AppHelper.checkNotNull(null, "x") }
        assertThrows(IllegalArgumentException::class.java) { AppHelper.checkArgument(false, "x") }
        // -1 is refused while 0 passes, so the bound includes zero.
        assertThrows(IllegalArgumentException::class.java) { AppHelper.checkNonNegative(-1) }
        AppHelper.checkNonNegative(0)
        var dispatched = false
        // dispatched is read without idling the looper, so complete must call dispatch
        // synchronously on the caller's thread.
        AppHelper.INSTANCE.complete(object : EventDispatcher { override fun dispatch() { dispatched = true } })
        assertTrue(dispatched)
        // Resolving the ids through the app's resources checks that these arrays hold real
        // attribute ids at those indices: fontProviderSystemFontFamily at 6 and lStar at 4.
        assertEquals("fontProviderSystemFontFamily", app.resources.getResourceEntryName(AppHelper.FONT_PROVIDER_ATTRS[6]))
        assertEquals("lStar", app.resources.getResourceEntryName(AppHelper.COLOR_ATTRS[4]))
    }

    @Test
    fun providerFactoryBuildsEachKind() {
        // Wraps a fixed value, so each built component's parts can be checked by identity.
        fun provider(value: Any?) = object : ValueProvider { override fun get() = value }
        val executor = Executor { it.run() }
        val source = object : SourceComponent {}
        // The third argument picks what get() builds. Kind 0 gives an ExecutorComponent of source
        // and executor, 1 a DataPipeline and 2 a MonitoredComponent, each keeping the first
        // provider's value.
        val built = ProviderFactory(provider(source), provider(executor), 0).get() as ExecutorComponent
        assertSame(source, built.source)
        assertSame(executor, built.executor)
        val data = object : DataComponent {}
        assertSame(data, (ProviderFactory(provider(data), provider(object : DataUpdater {}), 1).get() as DataPipeline).data)
        val base = object : BaseComponent {}
        assertSame(base, (ProviderFactory(provider(base), provider(object : MonitorComponent {}), 2).get() as MonitoredComponent).base)
        val provided = object : ProvidedComponent {}
        // With the two-argument form and a null first provider, get() hands back the second
        // provider's value itself.
        assertSame(provided, ProviderFactory(null, provider(provided)).get())
        // With kind 7 and providers that give null, get() throws NullPointerException rather than
        // returning null.
        assertThrows(NullPointerException::class.java) { ProviderFactory(provider(null), provider(null), 7).get() }
    }
}
