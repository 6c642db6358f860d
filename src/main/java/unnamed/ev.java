// Minimal declaration of a library internal that ToolbarMenuCallback needs: a menu's callback.
package unnamed;

import android.view.MenuItem;

public interface ev {
    boolean d(gv menu, MenuItem item);

    void i(gv menu);
}
