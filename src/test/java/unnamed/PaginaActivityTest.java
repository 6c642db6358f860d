/*
 * Tests the page viewer under Robolectric with SiteStub serving pages. open builds PaginaActivity
 * with slug, anchor and a null name, and keeps its WebView. until polls the main looper for up to
 * five seconds. request builds a WebResourceRequest so the tests can feed PageWebViewClient
 * directly. The tests cover the built address and cache mode, the offline panel from errors and
 * the timeout, link routing, sharing, and the read-aloud bridge that answers the page through
 * window.feAppLector.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.eldaza.fecatolicaapp.R;
import com.eldaza.fecatolicaapp.contacto.ContactoActivity;
import com.eldaza.fecatolicaapp.pagina.PaginaActivity;
import com.eldaza.fecatolicaapp.pdf.PdfActivity;

import java.time.Duration;
import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

/** The page viewer and its read-aloud. */
@RunWith(RobolectricTestRunner.class)
public class PaginaActivityTest {
    static final String SLUG = "eucaristia";
    static final String TITLE = "La Eucaristía";

    static {
        // Runs once when the class loads, so the site answers before the first page load here.
        SiteStub.start();
    }

    ActivityController<PaginaActivity> controller;
    PaginaActivity activity;
    WebView web;

    /** Opens the page as the app does (NavigationHandler: slug, ancla, nombre). */
    void open(String ancla) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaginaActivity.class)
                .putExtra("slug", SLUG).putExtra("ancla", ancla).putExtra("nombre", (String) null);
        controller = Robolectric.buildActivity(PaginaActivity.class, intent).setup();
        activity = controller.get();
        web = activity.findViewById(R.id.web);
    }

    static void until(BooleanSupplier condition) throws InterruptedException {
        // Each pass idles the main looper so posted callbacks run, then sleeps 20 ms for
        // background work. After 5000 ms the loop stops, and the assert below fails if the
        // condition is still false.
        for (long end = System.currentTimeMillis() + 5000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    static WebResourceRequest request(String url, boolean mainFrame) {
        // Only the address and the main-frame flag vary between calls; the other answers are
        // fixed.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    String lector(String estado, int id) {
        // Builds the script the activity evaluates to report a reading state for a request id. For
        // ("fin", 7) it gives window.feAppLector&&window.feAppLector('fin',7); the && guard makes
        // a page without that function ignore the call.
        return "window.feAppLector&&window.feAppLector('" + estado + "'," + id + ")";
    }

    @Test
    @Config(qualifiers = "night")
    public void opensTheBuiltUrlAndTheTitleFromPaginas() throws Exception {
        open("padres");
        // Under the night qualifier the address gains ?tema=oscuro, and the anchor padres becomes
        // the fragment: SITE + app/eucaristia/?tema=oscuro#padres.
        assertEquals(Constants.SITE + "app/" + SLUG + "/?tema=oscuro#padres", shadowOf(web).getLastLoadedUrl());
        // Robolectric's network lacks INTERNET: cached content first.
        assertEquals(WebSettings.LOAD_CACHE_ELSE_NETWORK, web.getSettings().getCacheMode());
        until(() -> TITLE.equals(String.valueOf(activity.barra.getTitle())));
    }

    @Test
    public void errorsAndTimeoutShowTheOfflinePanelAndRetryLoadsAgain() throws Exception {
        open(null);
        String url = Constants.SITE + "app/" + SLUG + "/";
        PageWebViewClient client = (PageWebViewClient) shadowOf(web).getWebViewClient();
        View estado = activity.findViewById(R.id.estado);
        WebResourceError error = new WebResourceError() {
            public int getErrorCode() { return -2; }
            public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        };
        // An error on a subresource such as a stylesheet leaves the page shown; only a main-frame
        // error brings up the panel.
        client.onReceivedError(web, request(url + "estilo.css", false), error);
        assertEquals(View.GONE, estado.getVisibility());
        client.onReceivedError(web, request(url, true), error);
        assertEquals(View.VISIBLE, estado.getVisibility());
        // Loading about:blank first makes the address check in retry prove that the button itself
        // reloaded the page.
        retry(url, estado);
        client.onReceivedHttpError(web, request(url, true), new WebResourceResponse("text/html", "utf-8", 404, "Not Found", null, null));
        assertEquals(View.VISIBLE, estado.getVisibility());
        retry(url, estado);
        // After this retry nothing finishes loading, so the timeout runs: the panel is still
        // hidden at 19 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(19));
        assertEquals(View.GONE, estado.getVisibility());
        // One more second, 20 in all, and the timeout shows the offline panel.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, estado.getVisibility());
    }

    void retry(String url, View estado) {
        web.loadUrl("about:blank");
        activity.findViewById(R.id.estado_boton).performClick();
        assertEquals(View.GONE, estado.getVisibility());
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // A retry switches back to the default cache mode, so the page is fetched from the network
        // rather than from the cache the first load used.
        assertEquals(WebSettings.LOAD_DEFAULT, web.getSettings().getCacheMode());
    }

    @Test
    public void eachKindOfLinkStartsTheRightScreen() {
        open(null);
        PageWebViewClient client = (PageWebViewClient) shadowOf(web).getWebViewClient();
        String site = Constants.SITE;
        // A link to this page's own app address stays in the WebView, so the method returns false.
        assertFalse(client.shouldOverrideUrlLoading(web, request(site + "app/" + SLUG + "/#b", true)));
        // The page's address without app/ is rewritten to the app/ form and loaded in place,
        // keeping the anchor b.
        assertTrue(client.shouldOverrideUrlLoading(web, request(site + SLUG + "/#b", true)));
        assertEquals(site + "app/" + SLUG + "/#b", shadowOf(web).getLastLoadedUrl());

        // Another app/ page opens a new PaginaActivity with its own slug and anchor.
        assertTrue(client.shouldOverrideUrlLoading(web, request(site + "app/otra/#c", true)));
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaginaActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("otra", page.getStringExtra("slug"));
        assertEquals("c", page.getStringExtra("ancla"));

        // A file under assets/documents opens the PDF viewer with that file name.
        assertTrue(client.shouldOverrideUrlLoading(web, request(site + "assets/documents/sacramentos.pdf", true)));
        Intent pdf = shadowOf(activity).getNextStartedActivity();
        assertEquals(PdfActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals("sacramentos.pdf", pdf.getStringExtra("archivo"));

        assertTrue(client.shouldOverrideUrlLoading(web, request(site + "contacto/", true)));
        assertEquals(ContactoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A link to any other host goes to an outside viewer, with the link as the intent data.
        assertTrue(client.shouldOverrideUrlLoading(web, request("https://www.vatican.va/", true)));
        assertEquals(Uri.parse("https://www.vatican.va/"), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void shareSendsTheAddressWithTheAnchor() {
        open("padres");
        activity.barra.getMenu().performIdentifierAction(R.id.accion_compartir, 0);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text holds the page's app address with its anchor and no theme query between
        // them.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(Constants.SITE + "app/" + SLUG + "/#padres"));
    }

    @Test
    public void bridgeRequestSpeaksAtAClampedRateAndReportsDone() {
        // Spanish has to be available, or the engine refuses the request.
        ShadowTextToSpeech.addLanguageAvailability(new Locale("es"));
        open(null);
        JsBridge bridge = (JsBridge) shadowOf(web).getJavascriptInterface("FeApp");
        // A rate of 3.0 is above the allowed range; it is clamped to 2.0, which TextToSpeech keeps
        // as rate × 100 = 200.
        bridge.speak("Creo en Dios Padre", 3.0f, 7);
        shadowOf(Looper.getMainLooper()).idle();
        TextToSpeech tts = activity.tts;
        // Robolectric does not initialise the engine itself; calling onInit with SUCCESS lets the
        // queued request go ahead.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("Creo en Dios Padre", shadowOf(tts).getLastSpokenText());
        assertEquals(200, ((Bundle) ReflectionHelpers.getField(tts, "mParams")).getInt("rate"));
        // Idling again runs the completion callback, which reports fin for request 7.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(lector("fin", 7), shadowOf(web).getLastEvaluatedJavascript());
    }

    @Test
    public void requestsThatCannotBeSpokenAnswerThePage() {
        open(null);
        JsBridge bridge = (JsBridge) shadowOf(web).getJavascriptInterface("FeApp");
        bridge.speak("Padre nuestro", 1f, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // No Spanish availability was added in this test, so the request is answered with
        // sin-idioma.
        shadowOf(activity.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals(lector("sin-idioma", 1), shadowOf(web).getLastEvaluatedJavascript());
        // Once the activity is paused, a new request is answered with pausa instead of being
        // spoken.
        controller.pause();
        bridge.speak("Padre nuestro", 1f, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(lector("pausa", 2), shadowOf(web).getLastEvaluatedJavascript());
    }
}
