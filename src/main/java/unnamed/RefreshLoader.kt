/*
 * Refreshes a HomeFragment. The home data and the pages load concurrently, then the spinner stops
 * and the content is redrawn.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

class RefreshLoader(private val target: HomeFragment, private val force: Boolean) {

    suspend fun load(scope: CoroutineScope) {
        val appContext = target.requireContext().applicationContext
        val homeDeferred = scope.async { PageLoader(1, appContext, force).load() as HomeData? }
        val pagesDeferred = scope.async { PageLoader(0, appContext, force).load() as PageSet? }

        // A result replaces the fragment's data only when it is non-null, so a failed load keeps
        // the previous data instead of clearing it.
        target.homeData = homeDeferred.await() ?: target.homeData
        target.pageSet = pagesDeferred.await() ?: target.pageSet
        target.loading = false
        target.refrescar.isRefreshing = false
        target.showContent()
    }
}
