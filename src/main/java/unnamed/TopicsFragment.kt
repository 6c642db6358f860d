/*
 * Shows the topics list. The view starts with a single loading row, and a pull on the list forces
 * a reload. Each load runs RefreshLoadContinuation in the view lifecycle's coroutine scope, so the
 * load ends with the view rather than with the fragment.
 */
package unnamed

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.eldaza.fecatolicaapp.R
import kotlinx.coroutines.launch

/** Temas: the site's topics and its "Para consultar" section (refreshTopics). */
class TopicsFragment : Fragment(R.layout.fragment_lista) {
    lateinit var refrescar: SwipeRefreshLayout
    lateinit var adaptador: ItemAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val handler = NavigationHandler(1, this, TopicsFragment::class.java, "alTocar", "alTocar(Lunnamed/Event;)V", 5)
        adaptador = ItemAdapter(viewLifecycleOwner.lifecycleScope, handler, listOf(ErrorItem("Cargando los temas…", true)))
        // bindList hands back the refresh layout, and its callback passes true; the first load
        // below passes false, so only a pull forces the load.
        refrescar = view.bindList(adaptador) { load(true) }
        load(false)
    }

    private fun load(force: Boolean) {
        viewLifecycleOwner.lifecycleScope.launch(block = RefreshLoadContinuation(this, force))
    }
}
