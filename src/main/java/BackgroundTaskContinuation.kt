import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import com.eldaza.fecatolicaapp.R
import com.eldaza.fecatolicaapp.contacto.ContactoActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun loadSearchResults(fragment: SearchFragment) {
    val context = fragment.requireContext().applicationContext
    fragment.items = AppUtils.getSearchResults(context)
    // Reruns the search with the current text, or with "" if the field has none.
    fragment.performSearch(fragment.campo.text?.toString() ?: "")
}

private suspend fun sendContactMessage(activity: ContactoActivity, fields: Map<String, String>) {
    val (success, error) = withContext(Dispatchers.IO) { AppUtils.sendContact(fields) }
    // The button is re-enabled on success and on failure alike.
    activity.enviar.isEnabled = true
    activity.enviar.text = "Enviar mensaje"
    if (success) {
        // Pressing OK or dismissing the dialog any other way closes the activity.
        AlertDialog.Builder(activity)
            .setTitle("¡Gracias!")
            .setMessage("Tu mensaje fue enviado.")
            .setPositiveButton(R.string.aceptar) { _, _ -> activity.finish() }
            .setOnDismissListener { activity.finish() }
            .show()
    } else {
        AlertDialog.Builder(activity)
            .setTitle("No se pudo enviar")
            .setMessage(error ?: "Ocurrió un error inesperado. Inténtalo de nuevo en unos minutos.")
            .setPositiveButton(R.string.aceptar, null)
            .show()
    }
}

private suspend fun loadBitmap(url: String, view: ImageView) {
    val bitmap = withContext(Dispatchers.IO) { AppUtils.loadBitmap(view.context, url) }
    bitmap?.let {
        BitmapCache.cache.put(url, it)
        // The bitmap is cached even when the view's tag has since changed to another url; it is
        // only shown if the tag still matches.
        if (view.tag == url) view.setImageBitmap(it)
    }
}
