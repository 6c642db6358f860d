/*
 * Shows the Más screen as a fixed list. Each row carries an ActionEvent whose string names the
 * action, and a NavigationHandler receives the taps. Nothing loads here, so the list is given to
 * the adapter once and pull-to-refresh is turned off.
 */
package unnamed

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.eldaza.fecatolicaapp.R

/** Más: one row per action that NavigationHandler kind 4 handles. */
class MoreFragment : Fragment(R.layout.fragment_lista) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val handler = NavigationHandler(1, this, MoreFragment::class.java, "alTocar", "alTocar(Lunnamed/Event;)V", 4)
        // Rows appear in this order. A null text hides the subtitle, since setText hides empty
        // views.
        val actions = listOf(
            RowItem("fa-circle-info", "Acerca de la app", "Qué es, de dónde viene y sus licencias.", ActionEvent("acerca")),
            RowItem("fa-share-nodes", "Compartir la app", null, ActionEvent("compartir")),
            RowItem("fa-envelope", "Contacto", "Escríbenos tus dudas o sugerencias.", ActionEvent("contacto")),
            RowItem("fa-spell-check", "Glosario", null, ActionEvent("glosario")),
            RowItem("fa-book", "Referencias y Fuentes", null, ActionEvent("referencias")),
            RowItem("fa-hands-praying", "Oraciones", null, ActionEvent("oraciones")),
            RowItem("fa-palette", "Tema de la app", "Claro, oscuro o igual que el teléfono.", ActionEvent("tema")),
            RowItem("fa-globe", "Sitio web", null, ActionEvent("sitio"))
        )
        // Items go into the adapter's constructor, so no setItems call follows. A null onRefresh
        // disables the pull gesture.
        view.bindList(ItemAdapter(viewLifecycleOwner.lifecycleScope, handler, actions), null)
    }
}
