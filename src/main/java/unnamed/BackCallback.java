package unnamed;

import androidx.activity.OnBackPressedCallback;

import com.eldaza.fecatolicaapp.MainActivity;
import com.eldaza.fecatolicaapp.R;
import com.eldaza.fecatolicaapp.pagina.PaginaActivity;

/**
 * Back handling of the app's screens. Kind 1: MainActivity; kind 2: PaginaActivity.
 */
public final class BackCallback extends OnBackPressedCallback {
    public final Object activity;
    public final byte kind;

    public BackCallback(Object activity, byte kind) {
        super(true);
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void handleOnBackPressed() {
        switch (this.kind) {
            case 1:
                MainActivity main = (MainActivity) this.activity;
                // From another tab, back returns to Inicio; from Inicio it leaves the app.
                if (main.bottomNav.getSelectedItemId() != R.id.tab_inicio) {
                    main.bottomNav.setSelectedItemId(R.id.tab_inicio);
                } else {
                    // Disabled only while the dispatcher's default back runs, so it works again if the
                    // activity stays.
                    setEnabled(false);
                    main.getOnBackPressedDispatcher().onBackPressed();
                    setEnabled(true);
                }
                return;
            default:
                // Back walks the page's history before closing the screen.
                PaginaActivity page = (PaginaActivity) this.activity;
                if (page.webView.canGoBack()) {
                    page.webView.goBack();
                } else {
                    page.finish();
                }
        }
    }
}
