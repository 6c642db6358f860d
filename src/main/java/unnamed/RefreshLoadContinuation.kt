/*
 * Reloads a pull-to-refresh list, either documents or topics, and passes forceRefresh through to
 * AppUtils. Each loader stops the refresh indicator and then fills the adapter with either one
 * ErrorItem or the loaded rows. RefreshLoadContinuation chooses the loader by the fragment's
 * runtime type.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

private suspend fun refreshDocuments(fragment: DocumentsFragment, forceRefresh: Boolean) {
    val context = fragment.requireContext().applicationContext
    val loaded = AppUtils.getDocuments(context, forceRefresh)
    // The indicator is stopped before the result is checked, so it ends whether the load failed or
    // succeeded.
    fragment.refrescar.isRefreshing = false
    // On failure only the adapter shows the error, and fragment.items keeps its previous list.
    if (loaded == null) {
        fragment.adaptador.setItems(listOf(ErrorItem("No se pudieron cargar los documentos. Revisa tu conexión y desliza hacia abajo para reintentar.")))
    } else {
        fragment.items = loaded
        fragment.showDocuments(loaded)
    }
}

private suspend fun refreshTopics(fragment: TopicsFragment, forceRefresh: Boolean) {
    val context = fragment.requireContext().applicationContext
    val content = AppUtils.getPages(context, forceRefresh)
    fragment.refrescar.isRefreshing = false
    fragment.adaptador.setItems(if (content == null) {
        listOf(ErrorItem("No se pudieron cargar los temas. Revisa tu conexión y desliza hacia abajo para reintentar."))
    } else {
        // Rows mix headers and topics. For example, three topics and two sections give seven rows:
        // a header, three topics, a second header and two "Abrir" items.
        val items = mutableListOf<Any>()
        items.add(HeaderItem("Contenido", "Explora los temas","Áreas para conocer, estudiar y defender la fe católica, con las razones bíblicas e históricas que la sostienen."))
        items.addAll(content.topics().map(::TopicItem))
        val sections = content.sectionGroup.topics()
        // The resources header is added only when there are sections, so no empty heading appears.
        if (sections.isNotEmpty()) {
            items.add(HeaderItem("Para consultar", "Recursos", null))
            items.addAll(sections.map { TopicItem(it, "Abrir") })
        }
        items
    })
}

/** The load of DocumentsFragment or TopicsFragment, by the fragment's type, run with launch. */
class RefreshLoadContinuation(private val fragment: Any, private val forceRefresh: Boolean) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Any fragment that is not a DocumentsFragment is cast to TopicsFragment, and any other
        // type throws ClassCastException here.
        if (fragment is DocumentsFragment) refreshDocuments(fragment, forceRefresh) else refreshTopics(fragment as TopicsFragment, forceRefresh)
    }
}
