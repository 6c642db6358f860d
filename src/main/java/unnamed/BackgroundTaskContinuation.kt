/*
 * Runs three background jobs and updates the UI with their results: reloading search results,
 * sending the contact form, and loading a bitmap into an ImageView. Each job is a private suspend
 * function, and a small class wraps it as a suspend (CoroutineScope) -> Unit value that a
 * coroutine builder can invoke. The contact and image jobs do their blocking work inside
 * withContext(Dispatchers.IO), then continue in the caller's context to touch views.
 */
package unnamed

import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import com.eldaza.fecatolicaapp.R
import com.eldaza.fecatolicaapp.contacto.ContactoActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/**
 * The loaded results are stored on the fragment before performSearch reruns the query with the
 * field's current text, or with an empty string when the text is null.
 */
private suspend fun loadSearchResults(fragment: SearchFragment) {
    val context = fragment.requireContext().applicationContext
    fragment.searchItems = AppUtils.getSearchResults(context)
    fragment.performSearch(fragment.searchField.text?.toString() ?: "")
}

private suspend fun sendContactMessage(activity: ContactoActivity, fields: Map<String, String>) {
    val (success, error) = withContext(Dispatchers.IO) { AppUtils.sendContact(fields) }
    // These lines run only after withContext returns, so the button is re-enabled on both success
    // and failure.
    activity.sendButton.isEnabled = true
    activity.sendButton.text = "Enviar mensaje"
    if (success) {
        // The positive button and any dismissal both finish the activity, so however this dialog
        // closes, the screen closes too.
        AlertDialog.Builder(activity)
            .setTitle("¡Gracias!")
            .setMessage("Tu mensaje fue enviado.")
            .setPositiveButton(R.string.aceptar) { _, _ -> activity.finish() }
            .setOnDismissListener { activity.finish() }
            .show()
    } else {
        // A null error falls back to the generic message, and the activity stays open so the form
        // can be sent again.
        AlertDialog.Builder(activity)
            .setTitle("No se pudo enviar")
            .setMessage(error ?: "Ocurrió un error inesperado. Inténtalo de nuevo en unos minutos.")
            .setPositiveButton(R.string.aceptar, null)
            .show()
    }
}

private suspend fun loadBitmap(url: String, view: ImageView) {
    val bitmap = withContext(Dispatchers.IO) { AppUtils.loadBitmap(view.context, url) }
    // A null bitmap leaves both the cache and the view unchanged.
    bitmap?.let {
        BitmapCache.cache.put(url, it)
        // The bitmap is cached regardless, but it is drawn only if the view's tag still equals
        // this url, so a view re-tagged during the load is not overwritten.
        if (view.tag == url) view.setImageBitmap(it)
    }
}

/** Loads the search index for the fragment, then reruns its search. */
class BackgroundTaskContinuation(
    private val fragment: SearchFragment,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = loadSearchResults(fragment)
}

/** Sends the contact form's fields and answers on the activity. */
class ContactSendTask(
    private val activity: ContactoActivity,
    private val fields: Map<String, String>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = sendContactMessage(activity, fields)
}

/** Loads an image into the view that still shows its url. */
class ImageLoadTask(private val url: String, private val view: ImageView) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = loadBitmap(url, view)
}
