/*
 * Builds the Inicio list from homeData and pageSet, which stay on the fragment across view
 * recreation. load hands the fragment to RefreshLoader inside the view's lifecycle scope:
 * pull-to-refresh passes force true, and the first load passes false. showContent draws whatever
 * those fields hold. While homeData is null it shows a loading or error message. Otherwise it
 * shows the hero, matched featured topics, the notice, links and a contact row.
 */
package unnamed

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.eldaza.fecatolicaapp.R
import kotlinx.coroutines.launch

/** Inicio: the site's "inicio" content with its featured topics (from "paginas"), notice, links and shortcuts. */
class HomeFragment : Fragment(R.layout.fragment_lista) {
    @JvmField var homeData: HomeData? = null
    @JvmField var pageSet: PageSet? = null
    /**
     * Starts true so a showContent before any answer shows the spinner instead of the error text.
     */
    @JvmField var loading = true
    lateinit var refrescar: SwipeRefreshLayout
    lateinit var adaptador: ItemAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val handler = NavigationHandler(1, this, HomeFragment::class.java, "alTocar", "alTocar(Lunnamed/Event;)V", 2)
        adaptador = ItemAdapter(viewLifecycleOwner.lifecycleScope, handler, null)
        refrescar = view.bindList(adaptador) { load(true) }
        // Draws at once: a recreated view shows data the fragment already holds before the new
        // load finishes.
        showContent()
        load(false)
    }

    private fun load(force: Boolean) {
        // Tied to the view's lifecycle scope, so a load still running is cancelled when the view
        // is destroyed.
        viewLifecycleOwner.lifecycleScope.launch { RefreshLoader(this@HomeFragment, force).load(this) }
    }

    fun showContent() {
        val home = homeData
        if (home == null) {
            adaptador.setItems(listOf(if (loading) ErrorItem("Cargando…", true) else
                ErrorItem("No se pudo cargar el inicio. Revisa tu conexión y desliza hacia abajo para reintentar.")))
            return
        }
        val items = mutableListOf<Any>(HeroItem(home))
        // Topics come from the main set and its sectionGroup. With no pageSet, no featured topics
        // can match.
        val topics = pageSet?.let { it.topics() + it.sectionGroup.topics() }.orEmpty()
        // Example: featured ["a","x"] with only "a" known gives one TopicItem, in featured order.
        val featured = home.featured.mapNotNull { slug -> topics.firstOrNull { it.slug == slug } }
        // The header appears only when at least one slug matched.
        if (featured.isNotEmpty()) {
            items.add(HeaderItem("Para empezar", "Temas destacados", null))
            items.addAll(featured.map { TopicItem(it) })
        }
        home.notice?.let { items.add(RowItem("fa-circle-info", it.title, it.text, LinkEvent(it.url))) }
        if (home.links.isNotEmpty()) {
            items.add(HeaderItem("Enlaces"))
            items.addAll(home.links.map { RowItem(it.icon, it.title, it.description, ItemEvent(it)) })
        }
        // The contact shortcut is added in every loaded state, always as the last row.
        items.add(RowItem("fa-envelope", "Contacto", "¿Dudas, sugerencias o una intención? Escríbenos.", ShortcutEvent("contacto")))
        adaptador.setItems(items)
    }
}
