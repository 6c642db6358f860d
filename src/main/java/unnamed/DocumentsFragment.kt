/*
 * Starts with a single placeholder row. Both the first load and a swipe refresh go through load,
 * which runs RefreshLoadContinuation; showDocuments then replaces the rows with one DocumentItem
 * per entry.
 */
package unnamed

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.eldaza.fecatolicaapp.R
import kotlinx.coroutines.launch

/** Documentos: the site's PDF catalogue (refreshDocuments). */
class DocumentsFragment : Fragment(R.layout.fragment_lista) {
    @JvmField var items: List<DocumentEntry>? = null
    lateinit var refrescar: SwipeRefreshLayout
    lateinit var adaptador: ItemAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val handler = NavigationHandler(1, this, DocumentsFragment::class.java, "alTocar", "alTocar(Lunnamed/Event;)V", 1)
        adaptador = ItemAdapter(viewLifecycleOwner.lifecycleScope, handler, listOf(ErrorItem("Cargando los documentos…", true)))
        // A swipe forces a refresh, while the first load passes false.
        refrescar = view.bindList(adaptador) { load(true) }
        load(false)
    }

    private fun load(force: Boolean) {
        // Runs in the view's lifecycle scope, so the load is cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch(block = RefreshLoadContinuation(this, force))
    }

    /**
     * Needs onViewCreated to have set adaptador first; otherwise lateinit throws.
     */
    fun showDocuments(list: List<DocumentEntry>) = adaptador.setItems(list.map(::DocumentItem))
}
