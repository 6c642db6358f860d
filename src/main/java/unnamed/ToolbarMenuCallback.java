/*
 * Bridges a MenuBuilder's callbacks to a MenuToolbar: selections are never handled here. On a menu
 * mode change, each registered listener is notified unless the toolbar's a.t is set and its h()
 * returns true.
 */
package unnamed;

import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.Toolbar;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ToolbarMenuCallback implements m1, MenuBuilder.Callback {
    public final MenuToolbar toolbar;

    public ToolbarMenuCallback(MenuToolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
        // Returning false reports the item as not handled, so the menu keeps looking for a
        // handler.
        return false;
    }

    @Override
    public void onMenuModeChange(MenuBuilder menu) {
        j1 overflow = toolbar.a.t;
        if (overflow != null && overflow.h()) return;
        
        // Iterating a CopyOnWriteArrayList walks a snapshot, so listeners added or removed during
        // these calls do not disturb the loop.
        Iterator iterator = ((CopyOnWriteArrayList) toolbar.G.c).iterator();
        while (iterator.hasNext()) {
            tm listener = (tm) iterator.next();
            listener.a.s();
        }
    }
}
