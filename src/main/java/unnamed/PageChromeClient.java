/*
 * Forwards the WebView's load progress to the activity's progress bar, animating each change.
 */
package unnamed;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.eldaza.fecatolicaapp.pagina.PaginaActivity;

import kotlin.jvm.internal.Intrinsics;

/** Shows the page's load progress (0–100) on the progress bar. */
public final class PageChromeClient extends WebChromeClient {
    public final PaginaActivity activity;

    public PageChromeClient(PaginaActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        // A null bar means progreso was read before it was set. This throws Kotlin's
        // uninitialized-property exception.
        if (this.activity.progressBar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("progreso");
            throw null;
        }
        this.activity.progressBar.setProgressCompat(newProgress, true);
    }
}
