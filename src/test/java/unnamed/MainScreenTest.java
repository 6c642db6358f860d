/*
 * Exercises MainActivity started as from the launcher, with SiteStub started once for the class.
 * start builds and records each activity so the After hook can destroy every one. select switches
 * the bottom tab and returns the fragment registered under its tag. tap clicks a view and returns
 * the intent it started, and pull calls the swipe layout's listener directly. The tests cover the
 * home rows, tab switching and back, the offline lists and their reload, the Más actions, and the
 * stored theme.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.SearchFragmentTest.row;
import static unnamed.SearchFragmentTest.rows;
import static unnamed.SearchFragmentTest.text;
import static unnamed.SearchFragmentTest.waitUntil;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.eldaza.fecatolicaapp.FeCatolicaApp;
import com.eldaza.fecatolicaapp.MainActivity;
import com.eldaza.fecatolicaapp.R;
import com.eldaza.fecatolicaapp.contacto.ContactoActivity;
import com.eldaza.fecatolicaapp.pdf.PdfActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The main screen from the launcher against the stand-in: start, tabs, theme, Inicio, Temas, Documentos and Más. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @BeforeClass
    public static void site() {
        // Runs once before all tests in this class, so each test finds the site answering.
        SiteStub.start();
    }

    MainActivity activity;
    /**
     * Holds each activity started in a test, including a second start in the same test, so destroy
     * can tear every one down.
     */
    final List<ActivityController<MainActivity>> started = new ArrayList<>();

    void start() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        started.add(Robolectric.buildActivity(MainActivity.class, launcher).setup());
        // activity always points at the most recently started screen.
        activity = started.get(started.size() - 1).get();
    }

    /** A night-mode change recreates every live activity: leave none behind. */
    @After
    public void destroy() {
        for (ActivityController<MainActivity> controller : started) controller.destroy();
    }

    Fragment select(int tab, String tag) {
        activity.bottomNav.setSelectedItemId(tab);
        // Idling the main looper lets the tab change's fragment transaction finish before the tag
        // lookup.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    static void waitForText(View screen, String text) {
        // Lists fill asynchronously from the site, so this polls until some row's text contains
        // the wanted words.
        waitUntil(() -> rows(screen).stream().anyMatch(r -> text(r).contains(text)));
    }

    /** Taps a view and returns the activity it started. */
    Intent tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity takes the next intent off the shadow's queue, so consecutive taps
        // each see their own intent.
        return shadowOf(activity).getNextStartedActivity();
    }

    static void pull(Fragment screen) throws Exception {
        // The refresh listener is private in SwipeRefreshLayout; reading mListener by reflection
        // lets the test run the refresh a real pull would trigger, without simulating the gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(screen.requireView().findViewById(R.id.refrescar))).onRefresh();
    }

    @Test
    public void inicioShowsTheSiteAndItsRowsOpenWhatTheyName() {
        start();
        // The Inicio fragment exists right after start, without selecting a tab.
        View home = activity.getSupportFragmentManager().findFragmentByTag("inicio").requireView();
        // Waits for a row that only the site's data supplies before tapping anything.
        waitForText(home, "Cómo se formó el canon");
        View hero = row(home, "Conoce y explica tu fe");
        assertEquals("home", tap(hero.findViewById(R.id.boton_bienvenida)).getStringExtra("slug"));
        assertEquals("biblia", tap(row(home, "Cómo se formó el canon")).getStringExtra("slug"));
        // An outside row carries its address as intent data instead of a slug.
        assertEquals("https://www.vatican.va/content/vatican/es.html", tap(row(home, "Nuevo folleto")).getDataString());
        assertTrue(tap(row(home, "Catecismo de la Iglesia")).getDataString().endsWith("index_sp.html"));
        assertEquals(ContactoActivity.class.getName(), tap(row(home, "Contacto")).getComponent().getClassName());
        assertEquals(ContactoActivity.class.getName(), tap(hero.findViewById(R.id.boton_intencion)).getComponent().getClassName());
        // The hero's topics button switches tabs in place rather than starting an activity.
        tap(hero.findViewById(R.id.boton_temas));
        assertEquals(R.id.tab_temas, activity.bottomNav.getSelectedItemId());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("temas").isVisible());
    }

    @Test
    public void tabsKeepTheirFragmentAndBackReturnsToInicio() {
        start();
        Fragment temas = select(R.id.tab_temas, "temas");
        Fragment docs = select(R.id.tab_documentos, "documentos");
        // Selecting Temas again returns the same instance: tabs hide and show their fragments
        // instead of recreating them.
        assertSame(temas, select(R.id.tab_temas, "temas"));
        assertTrue(docs.isHidden() && temas.isVisible());
        // The first back from another tab returns to Inicio; a second back, from Inicio, finishes
        // the activity.
        activity.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.tab_inicio, activity.bottomNav.getSelectedItemId());
        assertTrue(temas.isHidden() && activity.getSupportFragmentManager().findFragmentByTag("inicio").isVisible());
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void temasAndDocumentosShowAnErrorOfflineAndTheSiteAfterAPull() throws Exception {
        // Forget the lists kept for the process, and start with the stand-in stopped.
        for (String name : new String[] {"cachedPages", "cachedDocuments"}) {
            // These static fields outlive a single test. Without nulling them, the tabs would show
            // lists an earlier test loaded and never reach their error rows.
            Field cached = AppUtils.class.getDeclaredField(name);
            cached.setAccessible(true);
            cached.set(null, null);
        }
        SiteStub.stop();
        Fragment temas, docs;
        try {
            start();
            temas = select(R.id.tab_temas, "temas");
            // With the site stopped the load fails, and the list shows its error row in place of
            // topics.
            waitForText(temas.requireView(), "No se pudieron cargar los temas");
            docs = select(R.id.tab_documentos, "documentos");
            waitForText(docs.requireView(), "No se pudieron cargar los documentos");
        } finally {
            // Restarts the site even if a wait fails, so later tests are not left offline.
            SiteStub.start();
        }
        // The pull forces a reload, replacing the error row with the site's documents.
        pull(docs);
        waitForText(docs.requireView(), "Catecismo breve");
        Intent pdf = tap(row(docs.requireView(), "Catecismo breve"));
        assertEquals(PdfActivity.class.getName(), pdf.getComponent().getClassName());
        // A document row opens the PDF viewer by its id.
        assertEquals("catecismo-breve", pdf.getStringExtra("id"));
        select(R.id.tab_temas, "temas");
        pull(temas);
        waitForText(temas.requireView(), "Para consultar");
        Intent page = tap(row(temas.requireView(), "El purgatorio"));
        // A row from the Para consultar section carries both a page slug and an anchor within that
        // page.
        assertEquals("preguntas", page.getStringExtra("slug"));
        assertEquals("purgatorio", page.getStringExtra("ancla"));
    }

    @Test
    public void masActionsDoWhatTheyName() {
        start();
        View mas = select(R.id.tab_mas, "mas").requireView();
        assertEquals(ContactoActivity.class.getName(), tap(row(mas, "Contacto")).getComponent().getClassName());
        assertEquals("glosario", tap(row(mas, "Glosario")).getStringExtra("slug"));
        assertEquals("referencias", tap(row(mas, "Referencias")).getStringExtra("slug"));
        assertEquals("oraciones", tap(row(mas, "Oraciones")).getStringExtra("slug"));
        // Compartir opens a chooser rather than a single share target.
        assertEquals(Intent.ACTION_CHOOSER, tap(row(mas, "Compartir")).getAction());
        assertEquals("https://app-site.example/", tap(row(mas, "Sitio web")).getDataString());
        // Acerca de shows a dialog whose positive button opens a second dialog with the credits.
        row(mas, "Acerca de").performClick();
        AlertDialog about = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(text(about.findViewById(android.R.id.message)).contains("Versión 1.0.6 · app-site.example"));
        about.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(text(ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).contains("Font Awesome"));
    }

    @Test
    public void temaDialogAndThemeToggleStoreTheModeAndAStartRestoresIt() throws Exception {
        // Forget activities left alive by other classes: a mode change would recreate them.
        Field delegates = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        delegates.setAccessible(true);
        ((Collection<?>) delegates.get(null)).clear();
        start();
        Context app = RuntimeEnvironment.getApplication();
        row(select(R.id.tab_mas, "mas").requireView(), "Tema de la app").performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Positions follow ThemeMode's order: 0 is SISTEMA, checked at the start, and 2 is OSCURO,
        // which is stored by name under tema and applied as MODE_NIGHT_YES.
        assertEquals(0, dialog.getListView().getCheckedItemPosition());
        dialog.getListView().performItemClick(null, 2, 2);
        assertEquals("OSCURO", app.getSharedPreferences("fecatolica", 0).getString("tema", null));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        // A new screen is dark, so the toolbar action switches to light.
        start();
        // Performing the action by id runs the same handler a tap on the toolbar icon would.
        activity.<Toolbar>findViewById(R.id.barra).getMenu().performIdentifierAction(R.id.accion_tema, 0);
        assertEquals("CLARO", app.getSharedPreferences("fecatolica", 0).getString("tema", null));
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        // Resetting the mode and rerunning the application's onCreate shows that the stored CLARO
        // is read back and applied at startup.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        ((FeCatolicaApp) app).onCreate();
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    }
}
