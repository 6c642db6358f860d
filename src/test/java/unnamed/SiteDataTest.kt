/*
 * Checks AppUtils' catalogue getters and the install report against the local site server, started
 * once for the class. The tests expect a getter's true argument to force a fetch, a disk copy
 * under filesDir/catalogos to serve within its TTL, and a failed fetch to fall back to that copy.
 * Reports are matched to this install by the "id" in the "fecatolica_instalacion" preferences,
 * whose "ultimo_reporte" must be stored only after an accepted report.
 */
package unnamed

import android.content.SharedPreferences
import android.os.Looper
import com.eldaza.fecatolicaapp.FeCatolicaApp
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The catalogues (disk copy, TTL) and the install report against the site's stand-in. */
@RunWith(RobolectricTestRunner::class)
class SiteDataTest {
    companion object {
        @JvmStatic @BeforeClass fun site() {
            SiteStub.start()
        }
    }

    private val app get() = RuntimeEnvironment.getApplication()
    private val installPrefs get() = app.getSharedPreferences("fecatolica_instalacion", 0)

    /**
     * Returns false on timeout and leaves the assertion to the caller; each round idles the main
     * looper and sleeps 20 ms.
     */
    private fun waitFor(condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 5_000
        while (!condition()) {
            if (System.currentTimeMillis() > end) return false
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return true
    }

    /**
     * SiteStub.start() returns the server already running, so this reads the reports it kept,
     * filtered to one install id.
     */
    private fun reportsOf(prefs: SharedPreferences) =
        SiteStub.start().reports.filter { it["instalacion"] == prefs.getString("id", null) }

    @Test fun eachCatalogueLoadsThroughAppUtils() = runBlocking {
        val home = AppUtils.getHome(app, false)!!
        assertEquals("Conoce y explica tu fe", home.title)
        assertEquals("https://www.vatican.va/content/vatican/es.html", home.notice!!.url)
        val pages = AppUtils.getPages(app, true)!!
        assertEquals("purgatorio", pages.topics().first { it.slug == "preguntas" }.ancla)
        assertEquals(listOf("glosario", "referencias", "oraciones"), pages.sectionGroup.topics().map { it.slug })
        val documents = AppUtils.getDocuments(app, true)!!
        assertEquals(listOf(2, 3, 4), documents.first { it.id == "catecismo-breve" }.children.map { it.page })
        val results = AppUtils.getSearchResults(app)!!
        assertEquals(setOf("tema", "pregunta", "termino", "documento"), results.map { it.type }.toSet())
        assertEquals("catecismo-breve", results.first { it.type == "documento" }.modal)
        assertTrue(results.none { it.url.startsWith("aplicacion") })
    }

    @Test fun offlineAFetchedCatalogueComesFromDiskAndAnUnfetchedOneIsNull() = runBlocking {
        // Fetched first so a disk copy of the home catalogue exists offline; the documents are
        // never fetched in this test.
        AppUtils.getHome(app, false)!!
        SiteStub.stop()
        try {
            assertEquals("Conoce y explica tu fe", AppUtils.getHome(app, true)?.title)
            assertNull(AppUtils.getDocuments(app, true))
        } finally {
            SiteStub.start()
        }
    }

    @Test fun theCopyServesWithinItsTtlUnlessForcedOrExpired() = runBlocking {
        AppUtils.getHome(app, false)!!
        val copy = File(app.filesDir, "catalogos/inicio.json")
        copy.writeText("""{"titulo":"Copia"}""")
        assertEquals("Copia", AppUtils.getHome(app, false)!!.title)
        assertEquals("Conoce y explica tu fe", AppUtils.getHome(app, true)!!.title)
        // Rewritten to hold "Copia" whatever the forced fetch left; dated 31 minutes back, it is
        // past the TTL, so the unforced read gets the site's title.
        copy.writeText("""{"titulo":"Copia"}""")
        copy.setLastModified(System.currentTimeMillis() - 31 * 60_000L)
        assertEquals("Conoce y explica tu fe", AppUtils.getHome(app, false)!!.title)
    }

    @Test fun firstStartReportsOnceAndASecondStartWithin20HoursDoesNot() {
        val prefs = installPrefs
        assertTrue(waitFor { prefs.getLong("ultimo_reporte", 0) != 0L })
        val report = reportsOf(prefs).single()
        // The server keeps JSON fields in arrival order, so this also checks the order in which
        // the app sends them.
        assertEquals(listOf("instalacion", "version", "android", "dispositivo"), report.keys.toList())
        assertEquals("1.0.6", report["version"])
        (app as FeCatolicaApp).onCreate()
        // An unwanted report leaves nothing to wait for, so a fixed pause gives one time to arrive
        // before counting.
        Thread.sleep(500)
        assertEquals(1, reportsOf(prefs).size)
    }

    @Test fun after20HoursTheSameIdReportsAgainAndAFailedReportStoresNoTime() {
        val prefs = installPrefs
        assertTrue(waitFor { prefs.getLong("ultimo_reporte", 0) != 0L })
        // 72,060,000 ms is 20 hours and 1 minute, just past the 20-hour gap, so the next start
        // reports again with the same id.
        prefs.edit().putLong("ultimo_reporte", System.currentTimeMillis() - 72_060_000L).commit()
        (app as FeCatolicaApp).onCreate()
        assertTrue(waitFor { reportsOf(prefs).size == 2 })

        val other = app.getSharedPreferences("prueba", 0)
        InstallReporter(other, "").call() // refused: the site wants an id
        SiteStub.stop()
        try {
            // With the server down this call fails; like the refused one above, it must store no
            // "ultimo_reporte" in these preferences.
            InstallReporter(other, "sin-red").call()
        } finally {
            SiteStub.start()
        }
        assertFalse(other.contains("ultimo_reporte"))
    }
}
