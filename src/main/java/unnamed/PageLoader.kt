/*
 * Loads one feed chosen by mode: 0 loads the pages and any other value loads the home data, with
 * forceRefresh passed through.
 */
package unnamed

import android.content.Context

class PageLoader(private val mode: Byte, private val context: Context, private val forceRefresh: Boolean) {

    suspend fun load(): Any? = when (mode) {
        0.toByte() -> AppUtils.getPages(context, forceRefresh)
        else -> AppUtils.getHome(context, forceRefresh)
    }
}
