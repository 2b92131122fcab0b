/*
 * Checks that the app's start leaves Koin running, that the ConfigRepository Koin resolves is the
 * same object as app.activityTracker, and how the DI helpers behave.
 */
import advertising.AdsManager
import advertising.ConfigRepository
import app.cache.cachedClassName
import app.qualifier.RootQualifier
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named

class AppStartTest : AppTest() {
    @Test
    fun startsKoinWithTheModulesAndTracker() {
        val koin = GlobalContext.get()
        koin.get<AdsManager>()
        assertSame(koin.get<ConfigRepository>(), app.activityTracker)
    }

    @Test
    fun diHelpers() {
        assertEquals(RootQualifier(), RootQualifier())
        // Equal RootQualifiers still differ from a plain named qualifier with the text -Root-.
        assertNotEquals(RootQualifier(), named("-Root-"))
        assertEquals("advertising.AdsManager", AdsManager::class.cachedClassName)
    }
}
