/*
 * Holds the app's shared helpers: opening links, icon glyphs, PDF intents, and fetching and
 * parsing the site's JSON feeds. getHome, getPages, getDocuments and getSearchResults each call
 * fetchJson with a feed name and a time-to-live, then hand the JSON to the matching parse
 * function, where runCatching turns any parse failure into null. Pages, documents and search
 * results are also kept in companion fields for the life of the process, so later non-forced calls
 * skip fetchJson entirely. The instance side holds a kind byte and implements several listener
 * interfaces; their callbacks are mostly empty, and onApplyWindowInsets is the one that pads a
 * view.
 */
package unnamed

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.content.res.TypedArray
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPresenter
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.res.ResourcesCompat
import androidx.core.util.Preconditions
import androidx.core.view.WindowInsetsCompat
import com.eldaza.fecatolicaapp.R
import com.eldaza.fecatolicaapp.pdf.PdfActivity
import com.google.android.material.internal.ViewUtils
import com.google.android.material.resources.MaterialResources
import com.google.android.material.shape.ShapeAppearanceModel
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * kind selects per-instance behavior: toString has its own text only for kind 10, fromAttributes
 * builds kind 14 and the two-argument constructor builds kind 15.
 */
class AppUtils(private val kind: Byte) : zd, MenuPresenter.Callback, nd0, ViewUtils.OnApplyWindowInsetsListener {

    constructor(start: ar, end: ar) : this(15) {
        if (!(0f <= 0f)) {
            throw IllegalArgumentException()
        }
    }

    companion object {

        /**
         * Maps icon slugs to code points. getIconChar fills it once under a lock and afterwards
         * reads it without one, which is why it is volatile.
         */
        @Volatile private var iconCodes: LinkedHashMap<String, Int>? = null
        private var iconTypeface: Typeface? = null
        /**
         * These hold the results of the last successful parse for the whole process. A failed
         * fetch or parse never clears them, so earlier data stays until a later success overwrites
         * it.
         */
        @Volatile private var cachedPages: PageSet? = null
        @Volatile private var cachedDocuments: List<DocumentEntry>? = null
        @Volatile private var cachedSearches: List<ResultItem>? = null

        /**
         * Reads the MaterialCalendarItem attributes of styleResId. A zero id fails the
         * precondition before any attribute is read.
         */
        fun fromAttributes(
            context: Context,
            styleResId: Int
        ): AppUtils {
            Preconditions.checkArgument(
                styleResId != 0,
                "Cannot create a CalendarItemStyle with a styleResId of 0"
            )
            val s: TypedArray = context.obtainStyledAttributes(styleResId, com.google.android.material.R.styleable.MaterialCalendarItem)
            // The attribute indices are left 0, top 2, right 1 and bottom 3, so the Rect's
            // argument order is not the attribute order.
            val spacing: Rect = Rect(
                /* left */   s.getDimensionPixelOffset(0, 0),
                /* top */    s.getDimensionPixelOffset(2, 0),
                /* right */  s.getDimensionPixelOffset(1, 0),
                /* bottom */ s.getDimensionPixelOffset(3, 0)
            )

            MaterialResources.getColorStateList(
                /* context    */ context,
                /* attributes */ s,
                /* index      */ 4
            )
            MaterialResources.getColorStateList(
                /* context    */ context,
                /* attributes */ s,
                /* index      */ 9
            )
            MaterialResources.getColorStateList(
                /* context    */ context,
                /* attributes */ s,
                /* index      */ 7
            )
            s.getDimensionPixelSize(8, 0)
            ShapeAppearanceModel.builder(
                /* context */ context,
                s.getResourceId(5, 0),
                s.getResourceId(6, 0),
            ).build()

            // The TypedArray is recycled before the checks below. spacing already holds plain
            // ints, so nothing reads the TypedArray after this.
            s.recycle()

            val instance: AppUtils = AppUtils(14)

            // A negative offset in the style throws IllegalArgumentException here, after the
            // instance was already built.
            Preconditions.checkArgumentNonnegative(spacing.left)
            Preconditions.checkArgumentNonnegative(spacing.top)
            Preconditions.checkArgumentNonnegative(spacing.right)
            Preconditions.checkArgumentNonnegative(spacing.bottom)

            return instance
        }

        @JvmStatic
        fun openLink(context: Context, url: String) {
            val uri = Uri.parse(url)
            val isHttp = uri.scheme.equals("http", ignoreCase = true) ||
                         uri.scheme.equals("https", ignoreCase = true)

            if (isHttp) {
                try {
                    // The OR with 0xFF000000 sets the alpha byte to full, so a translucent color
                    // resource still gives an opaque bar.
                    val toolbarColor: Int = context.getColor(R.color.maroon_900) or 0xFF000000.toInt()
                    val navigationBarColor: Int = context.getColor(R.color.maroon_900) or 0xFF000000.toInt()
                    val builder = CustomTabsIntent.Builder()
                    val colors = CustomTabColorSchemeParams.Builder()
                    colors.setToolbarColor(toolbarColor)
                    colors.setNavigationBarColor(navigationBarColor)
                    builder.setDefaultColorSchemeParams(colors.build())
                    builder.setShowTitle(true)
                    val customTabs = builder.build()
                    val intent = customTabs.intent
                    intent.data = uri
                    context.startActivity(intent, customTabs.startAnimationBundle)
                    return
                } catch (_: ActivityNotFoundException) {
                    Toast.makeText(context, "No hay una app para abrir este enlace.", Toast.LENGTH_SHORT).show()
                    return
                }
            }

            try {
                context.startActivity(Intent(Intent.ACTION_VIEW, uri))
            } catch (_: ActivityNotFoundException) {
                Toast.makeText(context, "No hay una app para abrir este enlace.", Toast.LENGTH_SHORT).show()
            }
        }

        @JvmStatic
        fun getIconTypeface(context: Context): Typeface {
            // The font is resolved once through the application context. If it comes back null,
            // Typeface.DEFAULT is cached instead and returned from then on.
            return iconTypeface
                ?: (ResourcesCompat.getFont(context.applicationContext, R.font.fa_solid) ?: Typeface.DEFAULT).also { iconTypeface = it }
        }

        @JvmStatic
        fun getIconChar(context: Context, icon: String): String {
            // Example: "fa-solid fa-house" is trimmed, loses "fa-solid " and then "fa-", and
            // leaves "house". A bare "house" passes unchanged.
            val slug = icon.trim().removePrefix("fa-solid ").removePrefix("fa-")
            // This is double-checked locking. The unlocked read serves the common case, and the
            // second check inside the lock stops two threads from both parsing the asset.
            val codes = iconCodes ?: synchronized(this) {
                iconCodes ?: run {
                    val json = JSONObject(
                        context.applicationContext.assets.open("fa_iconos.json")
                            .bufferedReader().use { it.readText() }
                    )
                    val map = linkedMapOf<String, Int>()

                    json.keys().forEach { key ->
                        val hex = json.getString(key)

                        // Each value is hex text, so "1a2b" becomes 6699. A non-hex value throws,
                        // iconCodes stays null, and the next call reads the asset again.
                        map[key] = hex.toInt(16)
                    }
                    iconCodes = map
                    map
                }
            }

            // An unknown slug falls back to 0xf059. toChars gives a surrogate pair for codes above
            // 0xFFFF, which is why the result is a String and not a Char.
            val code = codes[slug] ?: 0xf059
            return String(Character.toChars(code))
        }

        @JvmStatic
        @JvmOverloads
        fun createPdfIntent(
            context: Context,
            id: String? = null,
            archivo: String? = null,
            pagina: Int = 0
        ): Intent = Intent(context, PdfActivity::class.java)
            .putExtra("id", id)
            .putExtra("archivo", archivo)
            .putExtra("pagina", pagina)

        /**
         * Returns null both for a missing file and for any read or parse error, because every
         * Throwable is caught.
         */
        @JvmStatic
        fun readJsonFile(file: File): JSONObject? =
            if (file.exists()) {
                try {
                    JSONObject(file.inputStream().reader().use { it.readText() })
                } catch (_: Throwable) {
                    null
                }
            } else {
                null
            }

        // Runs the cached JSON loader on the IO dispatcher.
        suspend fun fetchJson(
            context: Context,
            urlFile: String,
            ttlMs: Long,
            forceRefresh: Boolean
        ): JSONObject? =
            withContext(Dispatchers.IO, CachedJsonLoader(context, urlFile, ttlMs, forceRefresh, null))

        /**
         * Nothing is cached in memory here, so every call goes through fetchJson with a 30-minute
         * TTL (30 × 60,000 = 1,800,000 ms). A missing "titulo" throws in parseHome and comes back
         * as null.
         */
        suspend fun getHome(context: Context, forceRefresh: Boolean): HomeData? =
            fetchJson(context, "inicio", 30L * 60_000L, forceRefresh)?.let { json ->
                runCatching { parseHome(json) }.getOrNull()
            }

        /**
         * The TTL is 6 × 60 × 60,000 = 21,600,000 ms. Without forceRefresh, a cached PageSet is
         * returned with no fetch at all. With it, the fetch always runs: a success replaces the
         * cache, and a null leaves the old value in place.
         */
        suspend fun getPages(context: Context, forceRefresh: Boolean): PageSet? =
            if (!forceRefresh) {
                cachedPages ?: fetchJson(context, "paginas", 6L * 60L * 60_000L, forceRefresh)?.let { json ->
                    runCatching { parsePages(json) }.getOrNull()?.also { cachedPages = it }
                }
            } else {
                fetchJson(context, "paginas", 6L * 60L * 60_000L, forceRefresh)?.let { json ->
                    runCatching { parsePages(json) }.getOrNull()?.also { cachedPages = it }
                }
            }

        /**
         * Works like getPages, for the documents list.
         */
        suspend fun getDocuments(context: Context, forceRefresh: Boolean): List<DocumentEntry>? =
            if (!forceRefresh) {
                cachedDocuments ?: fetchJson(context, "documentos", 6L * 60L * 60_000L, forceRefresh)?.let { json ->
                    runCatching { parseDocuments(json) }.getOrNull()?.also { cachedDocuments = it }
                }
            } else {
                fetchJson(context, "documentos", 6L * 60L * 60_000L, forceRefresh)?.let { json ->
                    runCatching { parseDocuments(json) }.getOrNull()?.also { cachedDocuments = it }
                }
            }

        /**
         * This never forces a refresh, so once cachedSearches is set it is returned until the
         * process ends.
         */
        suspend fun getSearchResults(context: Context): List<ResultItem>? =
            cachedSearches ?: fetchJson(context, "busqueda", 6L * 60L * 60_000L, forceRefresh = false)?.let { json ->
                runCatching { parseSearchResults(json) }.getOrNull()?.let { list ->
                    // Drop entries whose url, without its fragment, points at the app itself.
                    val filteredList = list.filter { item ->
                        item.url.indexOf('#').run {
                            // Example: "aplicacion#descarga" is cut to "aplicacion" and dropped,
                            // and a bare "aplicacion" is dropped too, while "temas#x" is kept.
                            if (this != -1) item.url.substring(0, this) else item.url
                        } != "aplicacion"
                    }
                    cachedSearches = filteredList
                    filteredList
                }
            }

        /** "inicio": kicker, title and text, the slugs of the featured topics, a notice and link rows. */
        @JvmStatic
        fun parseHome(json: JSONObject): HomeData = HomeData(
            json.optString("etiqueta"),
            json.getString("titulo"),
            json.optString("texto"),
            json.optJSONArray("destacados").mapItems { getString(it) },
            json.optJSONObject("aviso")?.let { HomeNotice(it.optString("titulo"), it.optString("texto"), it.stringOrNull("url")) },
            json.optJSONArray("enlaces").mapItems { i ->
                getJSONObject(i).let { HomeLink(it.optString("icono"), it.getString("titulo"), it.optString("descripcion"), it.getString("enlace")) }
            }
        )

        /** "paginas": the pages with their titles, the topics and the "consultar" group, read the same way. */
        @JvmStatic
        fun parsePages(json: JSONObject): PageSet = PageSet(
            json.optJSONArray("paginas").mapItems { i -> getJSONObject(i).let { PageInfo(it.getString("slug"), it.getString("titulo")) } },
            json.optJSONArray("temas").mapItems { i ->
                getJSONObject(i).let {
                    // ancla uses stringOrNull, so a missing or JSON-null anchor becomes null. The
                    // optString fields give an empty string instead.
                    Topic(it.getString("slug"), it.stringOrNull("ancla"), it.getString("nombre"), it.optString("icono"),
                        it.optString("resumen"), it.optString("imagen"))
                }
            },
            json.optJSONObject("consultar")?.let { parsePages(it) }
        )

        /**
         * getJSONArray makes "documentos" required. If it is absent the call throws, and
         * getDocuments turns that into null.
         */
        @JvmStatic
        fun parseDocuments(json: JSONObject): List<DocumentEntry> =
            json.getJSONArray("documentos").mapItems { parseDocument(getJSONObject(it)) }

        // An index entry ("indice") is read as a document of its own, of which only title and page count.
        private fun parseDocument(json: JSONObject): DocumentEntry = DocumentEntry(
            json.optString("id"), json.optString("archivo"), json.getString("titulo"), json.optString("descripcion"),
            json.optString("icono", "fa-file-pdf"), json.optLong("version"), json.optInt("pagina"),
            json.optJSONArray("indice").mapItems { parseDocument(getJSONObject(it)) }
        )

        @JvmStatic
        fun parseSearchResults(json: JSONObject): List<ResultItem> =
            json.getJSONArray("resultados").mapItems { i ->
                getJSONObject(i).let {
                    // tipo and titulo are required, so one entry missing either makes the whole
                    // list fail to parse instead of skipping that entry.
                    ResultItem(it.getString("tipo"), it.optString("icono"), it.getString("titulo"), it.optString("descripcion"),
                        it.optString("url"), it.stringOrNull("modal"))
                }
            }

        /**
         * A null array, which is what optJSONArray gives for a missing or non-array key, maps to
         * an empty list. Otherwise item runs with the array as receiver for each index from 0
         * until length().
         */
        private fun <T> JSONArray?.mapItems(item: JSONArray.(Int) -> T): List<T> =
            if (this == null) emptyList() else List(length()) { item(it) }

        /**
         * isNull is true both for an absent key and for a JSON null, so either one gives null
         * instead of the text "null".
         */
        private fun JSONObject.stringOrNull(key: String): String? = if (isNull(key)) null else getString(key)

        /**
         * Posts the contact form to the site. A 2xx answer gives (true, null), a refusal (false, the
         * site's error text), and no answer or no text (false, null).
         */
        @JvmStatic
        fun sendContact(fields: Map<String, String>): Pair<Boolean, String?> = try {
            // Example: status 204 gives (true, null). Status 422 with body {"error":"x"} gives
            // (false, "x"). A body that is not JSON, or has empty error text, gives (false, null).
            val (status, body) = post(Constants.SITE + "api/contacto", fields)
            if (status in 200..299) {
                Pair(true, null)
            } else {
                Pair(false, runCatching { JSONObject(body).optString("error").ifEmpty { null } }.getOrNull())
            }
        } catch (_: IOException) {
            // Only IOException is mapped here. Any other exception from post reaches the caller.
            Pair(false, null)
        }

        /** A url without a scheme is taken relative to the site. Any failure gives null. */
        @JvmStatic
        fun loadBitmap(context: Context, url: String): Bitmap? = try {
            // The two-argument URL resolves url against Constants.SITE: a relative path is joined
            // to the site, and a full http or https url replaces it. If the scheme's connection is
            // not an HttpURLConnection, the cast fails and, like any exception here, gives null.
            val connection = URL(URL(Constants.SITE), url).openConnection() as HttpURLConnection
            connection.connectTimeout = 15_000
            connection.readTimeout = 20_000
            try {
                // Only status 200 is decoded; any other status gives null. decodeStream itself
                // returns null for data it cannot decode.
                if (connection.responseCode == HttpURLConnection.HTTP_OK) {
                    connection.inputStream.use { BitmapFactory.decodeStream(it) }
                } else {
                    null
                }
            } finally {
                // This runs on every path out of the inner try, so the connection is released even
                // when decoding throws.
                connection.disconnect()
            }
        } catch (_: Exception) {
            null
        }

        /**
         * getPackageInfo throws NameNotFoundException for a package that is not installed, and
         * that exception is not caught here. The signatures array itself may be null.
         */
        @JvmStatic
        fun getSignatures(
            manager: PackageManager,
            packageName: String
        ): Array<Signature>? =
            @Suppress("DEPRECATION")
            manager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures
    }

    override fun c() {
    }

    override fun onCloseMenu(menu: MenuBuilder, allMenusAreClosing: Boolean) {
    }

    override fun onOpenSubMenu(
        subMenu: MenuBuilder
    ): Boolean = false

    override fun d(i: Int, obj: Any?) {
    }

    /**
     * Adds the system window insets onto the relative padding, which is changed in place and then
     * applied to the view.
     */
    @Suppress("DEPRECATION")
    override fun onApplyWindowInsets(
        v: View,
        windowInsetsCompat: WindowInsetsCompat,
        padding: ViewUtils.RelativePadding
    ): WindowInsetsCompat {
        // The bottom inset is added and the top is left unchanged.
        padding.bottom += windowInsetsCompat.systemWindowInsetBottom
        // 1 is View.LAYOUT_DIRECTION_RTL. Example: with a left inset of 24 and a right inset of 0,
        // the 24 goes to start in LTR but to end in RTL, so it always lands on the physical left.
        val isRtl = v.layoutDirection == 1
        val insetLeft = windowInsetsCompat.systemWindowInsetLeft
        val insetRight = windowInsetsCompat.systemWindowInsetRight
        padding.start += if (isRtl) insetRight else insetLeft
        padding.end += if (isRtl) insetLeft else insetRight
        v.setPaddingRelative(padding.start, padding.top, padding.end, padding.bottom)

        // The insets are returned unconsumed, so child views still receive them.
        return windowInsetsCompat
    }

    override fun toString(): String {
        // Kind 10 reports "kotlin.Unit". Every other kind uses the default object text.
        return when (kind) {
            10.toByte() -> "kotlin.Unit"

            else -> super.toString()
        }
    }

    /**
     * Ignores both widths and always returns 1f.
     */
    fun getScale(originalWidth: Float, finalWidth: Float): Float {
        return 1f
    }
}
