package unnamed;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.eldaza.fecatolicaapp.MainActivity;
import com.eldaza.fecatolicaapp.R;
import com.google.android.material.navigation.NavigationBarView;

/**
 * MainActivity's toolbar action (theme toggle) and bottom bar selection.
 */
public final class ActionListener implements Toolbar.OnMenuItemClickListener, NavigationBarView.OnItemSelectedListener, NavigationBarView.OnItemReselectedListener {
    public final MainActivity activity;

    public ActionListener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() != R.id.accion_tema) {
            return false;
        }
        // A dark UI (uiMode & 48 == 32) switches to light, a light one to dark.
        ThemeMode mode = (this.activity.getResources().getConfiguration().uiMode & 48) == 32 ? ThemeMode.CLARO : ThemeMode.OSCURO;
        this.activity.getApplicationContext().getSharedPreferences("fecatolica", 0).edit().putString("tema", mode.name()).apply();
        AppTheme.apply(mode.nightMode);
        return true;
    }

    @Override
    public final boolean onNavigationItemSelected(MenuItem item) {
        this.activity.showTab(item.getItemId());
        return true;
    }

    @Override
    public final void onNavigationItemReselected(MenuItem item) {
        // The tab is already showing; nothing to switch.
    }
}
