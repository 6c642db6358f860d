@file:JvmName("HttpClient")

package unnamed

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import com.google.android.material.appbar.MaterialToolbar
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject

/** Draws the window behind the system bars; each screen pads its bars with the insets below. */
fun enableEdgeToEdge(activity: Activity) {
    WindowCompat.setDecorFitsSystemWindows(activity.window, false)
}

/** Pads the toolbar by the status bar's height. */
fun applyTopInsets(bar: View) {
    val top = bar.paddingTop
    ViewCompat.setOnApplyWindowInsetsListener(bar) { v, insets ->
        v.updatePadding(top = top + insets.getInsets(WindowInsetsCompat.Type.systemBars()).top)
        insets
    }
}

/** The toolbar's navigation arrow acts as back. */
fun handleBackNavigation(bar: MaterialToolbar, activity: ComponentActivity) {
    bar.setNavigationIcon(TextDrawable(activity, "fa-arrow-left", 20f, -1))
    bar.setNavigationOnClickListener { activity.onBackPressedDispatcher.onBackPressed() }
}

/** Pads a view's bottom and sides by the navigation bar. */
fun applyBottomInsetsPadding(view: View) {
    val start = view.paddingLeft
    val end = view.paddingRight
    val bottom = view.paddingBottom
    ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        v.updatePadding(left = start + bars.left, right = end + bars.right, bottom = bottom + bars.bottom)
        insets
    }
}

/** Shows an icon-font glyph in a text view. */
fun TextView.showIcon(icon: String) {
    typeface = AppUtils.getIconTypeface(context)
    text = AppUtils.getIconChar(context, icon)
}

/** Posts body as a JSON object; gives the answer's status and text. Throws IOException when unreachable. */
fun post(url: String, body: Map<*, *>): Pair<Int, String> {
    val connection = URL(url).openConnection() as HttpURLConnection
    try {
        connection.connectTimeout = 15_000
        connection.readTimeout = 20_000
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
        connection.outputStream.use { it.write(JSONObject(body).toString().toByteArray()) }
        val status = connection.responseCode
        val answer = (if (status < 400) connection.inputStream else connection.errorStream)
            ?.bufferedReader()?.use { it.readText() } ?: ""
        return Pair(status, answer)
    } finally {
        connection.disconnect()
    }
}

/**
 * Downloads url into dest through a temporary file that replaces dest only when complete. Before each
 * block statusListener may cancel (true); progressListener gets the bytes read and the total (-1 if
 * unknown). Throws IOException on a failed answer, a cancel or a broken transfer.
 */
fun download(url: String, dest: File, statusListener: () -> Boolean, progressListener: (Long, Long) -> Unit) {
    val connection = URL(url).openConnection() as HttpURLConnection
    val partial = File(dest.parentFile, dest.name + ".parcial")
    try {
        connection.connectTimeout = 15_000
        connection.readTimeout = 20_000
        if (connection.responseCode !in 200..299) throw IOException("HTTP " + connection.responseCode + " " + url)
        val total = connection.contentLengthLong
        dest.parentFile?.mkdirs()
        connection.inputStream.use { input ->
            partial.outputStream().use { output ->
                val buffer = ByteArray(16 * 1024)
                var read = 0L
                while (true) {
                    if (statusListener()) throw IOException("Descarga cancelada")
                    val n = input.read(buffer)
                    if (n < 0) break
                    output.write(buffer, 0, n)
                    read += n
                    progressListener(read, total)
                }
            }
        }
        if (!partial.renameTo(dest)) throw IOException("No se pudo guardar " + dest)
    } finally {
        partial.delete()
        connection.disconnect()
    }
}
