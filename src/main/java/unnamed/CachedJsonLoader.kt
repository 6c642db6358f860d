package unnamed

import android.content.Context
import java.io.File
import java.io.IOException
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

/**
 * Loads the catalogue `name` from the site (SITE + "api/<name>.json") and keeps a copy under the
 * app's files dir. A copy younger than ttlMs is used without asking the site unless forceRefresh;
 * when the site can't be reached or answers no valid JSON, the copy is used whatever its age.
 * Null when there is neither. The completion argument is not used.
 */
class CachedJsonLoader(
    private val context: Context,
    private val name: String,
    private val ttlMs: Long,
    private val forceRefresh: Boolean,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> JSONObject? {

    override suspend fun invoke(scope: CoroutineScope): JSONObject? {
        val dir = File(context.filesDir, "catalogos")
        val copy = File(dir, "$name.json")
        if (!forceRefresh && System.currentTimeMillis() - copy.lastModified() < ttlMs) {
            AppUtils.readJsonFile(copy)?.let { return it }
        }
        val fresh = File(dir, "$name.${Thread.currentThread().id}.nuevo")
        try {
            download(Constants.SITE + "api/$name.json", fresh, { false }, { _, _ -> })
            // Only a valid catalogue replaces the copy.
            AppUtils.readJsonFile(fresh)?.let { json ->
                fresh.renameTo(copy)
                return json
            }
        } catch (_: IOException) {
        } finally {
            fresh.delete()
        }
        return AppUtils.readJsonFile(copy)
    }
}
