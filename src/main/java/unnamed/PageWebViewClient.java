/*
 * WebViewClient that ties a PaginaActivity's loading UI and link handling to its WebView.
 * onPageStarted clears the activity's offline flag and shows the progress bar. onPageCommitVisible
 * and onPageFinished cancel the pending timeoutTask and hide the loading overlay; the finish
 * callback also hides the progress bar and, unless offline is set, the status view. Main-frame
 * network errors and HTTP statuses of 400 or above switch the activity to its offline state.
 * Main-frame navigations are routed by the result of Constants.parseUrl.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.eldaza.fecatolicaapp.R;
import com.eldaza.fecatolicaapp.contacto.ContactoActivity;
import com.eldaza.fecatolicaapp.pagina.PaginaActivity;
import com.eldaza.fecatolicaapp.pdf.PdfActivity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class PageWebViewClient extends WebViewClient {
    public final PaginaActivity activity;

    public PageWebViewClient(PaginaActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageCommitVisible(WebView view, String url) {
        // The getClass calls here and below are null checks on the framework arguments.
        view.getClass();
        PaginaActivity activity = this.activity;
        // Cancelling timeoutTask as soon as content is visible stops it from firing on a page that
        // has already appeared.
        activity.handler.removeCallbacks(activity.timeoutTask);
        View overlay = activity.findViewById(R.id.cargando);
        overlay.getClass();
        overlay.setVisibility(View.GONE);
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        view.getClass();
        PaginaActivity activity = this.activity;
        // Both commit-visible and finish cancel the task, so whichever callback comes first stops
        // it.
        activity.handler.removeCallbacks(activity.timeoutTask);
        activity.findViewById(R.id.cargando).setVisibility(View.GONE);
        View progress = activity.progressBar;
        // progressBar is a late-initialised property: if it was never set, this throws
        // UninitializedPropertyAccessException naming "progreso".
        if (progress == null) {
            Intrinsics.throwUninitializedPropertyAccessException("progreso");
            throw null;
        }
        progress.setVisibility(View.GONE);
        // While offline is set, the status view stays visible after the page finishes.
        if (!activity.offline) {
            View status = activity.findViewById(R.id.estado);
            status.getClass();
            status.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        view.getClass();
        PaginaActivity activity = this.activity;
        // Clearing offline at every start means onPageFinished hides the status view unless
        // something sets the flag again during this load.
        activity.offline = false;
        View progress = activity.progressBar;
        if (progress == null) {
            Intrinsics.throwUninitializedPropertyAccessException("progreso");
            throw null;
        }
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        view.getClass();
        request.getClass();
        error.getClass();
        // Errors for subresources such as images or scripts are ignored; only the main document
        // switches to the offline state.
        if (request.isForMainFrame()) {
            int code = PaginaActivity.defaultCode;
            activity.showOfflineState();
        }
    }

    @Override
    public final void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
        view.getClass();
        request.getClass();
        response.getClass();
        // Only main-frame responses with status 400 or higher count; for example, a 404 page
        // triggers the offline state, but a 304 does not.
        if (request.isForMainFrame() && response.getStatusCode() >= 400) {
            int code = PaginaActivity.defaultCode;
            activity.showOfflineState();
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        view.getClass();
        request.getClass();
        boolean isForMainFrame = request.isForMainFrame();
        // Navigations inside subframes return false, so the WebView loads them itself.
        if (isForMainFrame) {
            String urlString = request.getUrl().toString();
            urlString.getClass();
            LinkTarget target = Constants.parseUrl(urlString);
            if (target instanceof PageLink) {
                PageLink internalPageLink = (PageLink) target;
                String targetSlug = internalPageLink.slug;
                String currentSlug = this.activity.slug;
                if (currentSlug == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("slug");
                    throw null;
                }
                // A PageLink for the page already shown is handled here and always returns in this
                // branch, so a PageLink reaching the second parse has a different slug.
                if (targetSlug.equals(currentSlug)) {
                    // Same page: app paths on the site load in place, anything else reloads this page at the anchor.
                    Uri targetUri = request.getUrl();
                    targetUri.getClass();
                    Uri main = Uri.parse(Constants.SITE);
                    String targetHost = targetUri.getHost();
                    String mainHost = main.getHost();
                    // Hosts are compared ignoring case, and two missing hosts count as equal.
                    boolean sameHost = targetHost == null ? mainHost == null : targetHost.equalsIgnoreCase(mainHost);
                    // Uri.getPort returns -1 when no port is given, so a URL without an explicit
                    // port matches only a site address without one.
                    if (sameHost && targetUri.getPort() == main.getPort()) {
                        String path = request.getUrl().getPath();
                        // A same-site path containing "/app/" returns false, so the WebView
                        // follows the link itself instead of the reload below.
                        if (StringsKt.contains(path == null ? "" : path, "/app/", false)) {
                            return false;
                        }
                    }
                    PaginaActivity paginaActivity = this.activity;
                    String pageSlug = paginaActivity.slug;
                    if (pageSlug == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("slug");
                        throw null;
                    }
                    // Masking uiMode with 0x30 (the night-mode bits) and comparing to 32 (night
                    // mode on) passes whether dark mode is active, so the reloaded page matches
                    // the current theme at the link's anchor.
                    view.loadUrl(Constants.buildPageUrl(pageSlug, (paginaActivity.getResources().getConfiguration().uiMode & 0x30) == 32, internalPageLink.anchor));
                    return true;
                }
            }
            LinkTarget linkTarget2 = Constants.parseUrl(urlString);
            if (linkTarget2 instanceof PageLink) {
                // Another page opens in a new activity.
                PageLink internalPageLink = (PageLink) linkTarget2;
                String pageSlug = internalPageLink.slug;
                String pageAnchor = internalPageLink.anchor;
                int code = PaginaActivity.defaultCode;
                // The slug and anchor travel as the "slug" and "ancla" extras; "nombre" is
                // explicitly null.
                Intent pageIntent = new Intent(this.activity, PaginaActivity.class).putExtra("slug", pageSlug).putExtra("ancla", pageAnchor).putExtra("nombre", (String) null);
                pageIntent.getClass();
                this.activity.startActivity(pageIntent);
                return true;
            }
            if (linkTarget2 instanceof PdfLink) {
                String document = ((PdfLink) linkTarget2).document;
                int noPage = PdfActivity.NO_PAGE;
                // The PDF intent is built with a null second argument and the document name from
                // the link.
                Intent pdfIntent = AppUtils.createPdfIntent(this.activity, null, document);
                this.activity.startActivity(pdfIntent);
                return true;
            }
            if (linkTarget2 instanceof ContactLink) {
                Intent contactIntent = new Intent(this.activity, ContactoActivity.class);
                this.activity.startActivity(contactIntent);
                return true;
            }
            // Any LinkTarget type other than the four handled ones throws UnknownLinkException, so
            // adding a link type requires a branch here.
            if (!(linkTarget2 instanceof ExternalLink)) {
                throw new UnknownLinkException();
            }
            // External links are handed to AppUtils.openLink, and true stops the WebView from
            // loading them.
            AppUtils.openLink(this.activity, ((ExternalLink) linkTarget2).url);
            return true;
        }
        return false;
    }
}
