/*
 * Handles toolbar menu taps. For kind 4 and the share item it sends the page's address through a
 * system chooser. Anything else returns false, leaving the click unhandled.
 */
package unnamed;

import android.content.Intent;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.eldaza.fecatolicaapp.R;
import com.eldaza.fecatolicaapp.pagina.PaginaActivity;

/** Toolbar menu clicks; kind 4 is PaginaActivity's bar. */
public final class MenuListener implements Toolbar.OnMenuItemClickListener {
    public final Object target;
    public final byte kind;

    public MenuListener(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        // Any other kind or item id returns false, so other handlers can take the click.
        if (this.kind != 4 || item.getItemId() != R.id.accion_compartir) {
            return false;
        }
        // The cast needs kind 4 to be built with a PaginaActivity target; any other target throws
        // ClassCastException.
        PaginaActivity activity = (PaginaActivity) this.target;
        // The page's address in its light form, at the anchor being read.
        String url = Constants.buildPageUrl(activity.slug, false, activity.currentAnchor());
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        String title = activity.titulo;
        if (title != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
        }
        // Example: title "Credo" gives "Credo\n" plus the URL. Without a title, the text is the
        // bare URL and no subject is set.
        intent.putExtra(Intent.EXTRA_TEXT, title == null ? url : title + "\n" + url);
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.pagina_compartir)));
        return true;
    }
}
