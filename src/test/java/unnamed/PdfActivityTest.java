/*
 * Tests the PDF viewer under Robolectric with SiteStub serving documents. After open, each test
 * starts from a settled screen. menu fires a toolbar action and idles. close runs pause, stop and
 * destroy so the viewer saves its current page. Download versions and last pages are read from the
 * fecatolica preferences, and stored copies from the documentos folder in the app's files.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.SearchFragmentTest.waitUntil;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.eldaza.fecatolicaapp.MainActivity;
import com.eldaza.fecatolicaapp.R;
import com.eldaza.fecatolicaapp.pdf.PdfActivity;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/** The PDF viewer against the stand-in, with the plain PdfRenderer stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PdfActivityTest {
    static {
        // Runs once when the class loads, so downloads can reach the site from the first test.
        SiteStub.start();
    }

    final Context app = RuntimeEnvironment.getApplication();
    final SharedPreferences prefs = app.getSharedPreferences("fecatolica", Context.MODE_PRIVATE);
    ActivityController<PdfActivity> controller;
    PdfActivity activity;

    /** Starts the viewer and waits until it shows pages or a panel. */
    void open(Intent intent) {
        controller = Robolectric.buildActivity(PdfActivity.class, intent).setup();
        activity = controller.get();
        waitUntil(() -> list().getChildCount() > 0 || view(R.id.estado).getVisibility() == View.VISIBLE);
    }

    RecyclerView list() {
        return activity.findViewById(R.id.paginas);
    }

    View view(int id) {
        return activity.findViewById(id);
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    void menu(int item) {
        ((Toolbar) activity.findViewById(R.id.barra)).getMenu().performIdentifierAction(item, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    void close() {
        // Going through pause and stop before destroy lets the activity save its page, which the
        // reopen then checks.
        controller.pause().stop().destroy();
    }

    @Test
    public void opensFromDocumentosDownloadsAndKeepsThePage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.bottomNav.setSelectedItemId(R.id.tab_documentos);
        shadowOf(Looper.getMainLooper()).idle();
        View screen = main.getSupportFragmentManager().findFragmentByTag("documentos").requireView();
        MainScreenTest.waitForText(screen, "Catecismo breve");
        SearchFragmentTest.row(screen, "Catecismo breve").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(main).getNextStartedActivity();
        open(intent);

        // A finished download leaves the bar at 100 and a text matching ".+ de .+".
        assertEquals(100, ((LinearProgressIndicator) view(R.id.descarga_progreso)).getProgress());
        assertTrue(text(R.id.descarga_texto), text(R.id.descarga_texto).matches(".+ de .+"));
        // The stored copy's version, 3 here, is recorded once the download is saved.
        assertEquals(3, prefs.getLong("version_catecismo-breve.pdf", 0));
        assertEquals(4, list().getAdapter().getItemCount());
        waitUntil(() -> text(R.id.indicador).equals("Página 1 de 4"));
        // Tapping a page hides the toolbar.
        list().getChildAt(0).performClick();
        assertEquals(View.GONE, view(R.id.barra).getVisibility());

        // The index's second entry, "Los sacramentos", starts on page 3.
        menu(R.id.accion_indice);
        AlertDialog index = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 1 is the index's second entry, so the indicator moves to Página 3 de 4.
        index.getListView().performItemClick(null, 1, 1);
        waitUntil(() -> text(R.id.indicador).equals("Página 3 de 4"));
        close();
        // close saved page 3 under pagina_catecismo-breve, so the same intent reopens there.
        assertEquals(3, prefs.getInt("pagina_catecismo-breve", 0));

        open(intent);
        waitUntil(() -> text(R.id.indicador).equals("Página 3 de 4"));
    }

    @Test
    public void offlineTheStoredCopyOpensAndWithoutOneThePanelShows() {
        // Opens by file name alone, with no id.
        Intent intent = AppUtils.createPdfIntent(app, null, "sacramentos.pdf", 0);
        open(intent);
        assertEquals(3, list().getAdapter().getItemCount());
        close();

        // An older copy, the network up, but the site down: the download fails and the copy opens.
        prefs.edit().putLong("version_sacramentos.pdf", 1).commit();
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // Giving the active network the internet capability makes the viewer see a connection, so
        // it tries the download rather than opening the copy at once.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), internet);
        SiteStub.stop();
        try {
            open(intent);
            assertEquals(3, list().getAdapter().getItemCount());
            // The failed download leaves the stored version at 1.
            assertEquals(1, prefs.getLong("version_sacramentos.pdf", 0));
            close();

            // With neither a stored copy nor a site, only the offline panel with its retry button
            // is left.
            new File(app.getFilesDir(), "documentos/sacramentos.pdf").delete();
            open(intent);
            assertEquals(app.getString(R.string.sin_conexion_titulo), text(R.id.estado_titulo));
            assertTrue(view(R.id.estado_boton).isShown());
        } finally {
            SiteStub.start();
        }
        // With the site back, the panel's button loads the document again.
        view(R.id.estado_boton).performClick();
        waitUntil(() -> list().getChildCount() > 0);
        assertFalse(view(R.id.estado).isShown());
        assertEquals(3, list().getAdapter().getItemCount());
    }

    @Test
    public void anUnknownIdOrAnUnreadableCopyShowsAPanel() throws Exception {
        // An unknown id gets the not-found title, with neither the retry button nor the detail
        // text.
        open(AppUtils.createPdfIntent(app, "no-existe", null, 0));
        assertEquals(app.getString(R.string.documento_no_encontrado), text(R.id.estado_titulo));
        assertFalse(view(R.id.estado_boton).isShown() || view(R.id.estado_texto).isShown());

        // A current copy that is no PDF is deleted and its version reset, so the next open downloads.
        File copy = new File(app.getFilesDir(), "documentos/oraciones-basicas.pdf");
        copy.getParentFile().mkdirs();
        // Writes bytes that are no PDF and marks them with a version, so the viewer opens this
        // copy and fails to render it.
        Files.write(copy.toPath(), "no es un pdf".getBytes());
        prefs.edit().putLong("version_oraciones-basicas.pdf", 1).commit();
        open(AppUtils.createPdfIntent(app, "oraciones-basicas", null, 0));
        assertEquals(app.getString(R.string.documento_error), text(R.id.estado_texto));
        assertFalse(copy.exists());
        // The default of -1 tells a reset to 0 apart from a missing key.
        assertEquals(0, prefs.getLong("version_oraciones-basicas.pdf", -1));
    }

    @Test
    public void shareHandsTheFileProviderUriToAChooser() {
        open(AppUtils.createPdfIntent(app, "oraciones-basicas", null, 0));
        menu(R.id.accion_compartir);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The stream is a content URI under the app's FileProvider authority, built from the
        // documentos path and the file name.
        assertEquals(Uri.parse("content://com.eldaza.fecatolicaapp.archivos/documentos/oraciones-basicas.pdf"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
        // The read permission flag lets the receiving app open that content URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
