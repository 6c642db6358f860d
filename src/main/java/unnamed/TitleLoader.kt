/*
 * Runs a deferred step for an activity chosen by mode. Modes 0 and 1 treat the activity as a
 * PdfActivity and resolve its document. Any other mode treats it as a PaginaActivity and sets its
 * title from the page list. If the mode and the activity type do not match, the cast throws
 * ClassCastException.
 */
package unnamed

import android.app.Activity
import com.eldaza.fecatolicaapp.pagina.PaginaActivity
import com.eldaza.fecatolicaapp.pdf.PdfActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** A block launched from Java; `completion` is unused. */
class TitleLoader(private val activity: Activity, completion: Continuation<*>?, private val mode: Byte) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (mode) {
            0.toByte(),
            1.toByte() -> (activity as PdfActivity).resolveDocument()

            else -> {
                val appContext = (activity as PaginaActivity).applicationContext
                AppUtils.getPages(appContext, false)?.let { pages ->
                    val slug = activity.slug
                    // If there is no page list or no matching slug, the title stays as it was.
                    pages.pages.firstOrNull { it.slug == slug }?.let { page ->
                        val newTitle = page.title
                        activity.titulo = newTitle
                        activity.barra.setTitle(newTitle)
                    }
                }
            }
        }
    }
}
