/*
 * Drives MainActivity's search tab under Robolectric against the local site server. Each test
 * starts with open(), which sets the activity and search fields and waits until the first row no
 * longer says "Cargando". find() types a query, rows() lays the RecyclerView out on a huge area so
 * every row is a child view, and text() reads each one. The load-error test clears AppUtils'
 * static cachedSearches field by reflection and stops the server, restarting it in finally for the
 * tests after it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldaza.fecatolicaapp.MainActivity;
import com.eldaza.fecatolicaapp.R;
import com.eldaza.fecatolicaapp.pagina.PaginaActivity;
import com.eldaza.fecatolicaapp.pdf.PdfActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Buscar tab, from the launcher against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {
    static {
        // Runs once when the class is initialized, so the server is up and the site address is set
        // before any test builds an activity.
        SiteStub.start();
    }

    MainActivity activity;
    SearchFragment search;

    /**
     * Polls for up to 5 seconds, draining the paused main looper between checks so results posted
     * by background work reach the views; the last assertTrue turns a timeout into a failure.
     */
    static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The texts shown in a view, joined by "|". */
    static String text(View view) {
        // Depth first: a TextView gives its text, a ViewGroup the non-empty texts of its
        // descendants in child order, and any other view an empty string; a row with TextViews "A"
        // and "B" gives "A|B".
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder out = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String part = text(((ViewGroup) view).getChildAt(i));
            if (!part.isEmpty()) out.append(out.length() == 0 ? "" : "|").append(part);
        }
        return out.toString();
    }

    /** Starts the app, opens Buscar and waits for the index to load or fail. */
    void open() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.bottomNav.setSelectedItemId(R.id.tab_buscar);
        // Runs what the tab switch posted to the main looper before the fragment is looked up by
        // tag.
        shadowOf(Looper.getMainLooper()).idle();
        search = (SearchFragment) activity.getSupportFragmentManager().findFragmentByTag("buscar");
        // The load-error row does not start with "Cargando" either, so open() also returns when
        // loading fails.
        waitUntil(() -> !find(null).get(0).startsWith("Cargando"));
    }

    /** Lays out the screen's list and returns its row views. */
    static List<View> rows(View screen) {
        RecyclerView list = screen.findViewById(R.id.lista);
        // An exact 20000 px square lets the RecyclerView bind every result at once, not only those
        // that fit the window.
        int size = View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY);
        list.measure(size, size);
        list.layout(0, 0, 20000, 20000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    /** The first row of the screen's list that shows this text. */
    static View row(View screen, String text) {
        for (View row : rows(screen)) if (text(row).contains(text)) return row;
        throw new AssertionError(text);
    }

    List<String> find(String query) {
        if (query != null) search.searchField.setText(query);
        List<String> texts = new ArrayList<>();
        for (View row : rows(search.requireView())) texts.add(text(row));
        return texts;
    }

    @Test
    public void findsWithoutAccentsInCategoryOrder() {
        open();
        List<String> rows = find("maria");
        // Row 0 is a category header, so the first match is at 1; "maria" finds "María" regardless
        // of the accent.
        assertTrue(rows.toString(), rows.get(1).contains("La Virgen María"));
        // "eucaristia" is a topic and a glossary term: both headers, in `categories` order.
        rows = find("EUCARISTIA ");
        // Header, match, header, match: 4 rows with headers at 0 and 2, though the query is upper
        // case and ends in a space.
        assertEquals(4, rows.size());
        assertEquals("Temas", rows.get(0));
        assertEquals("Glosario", rows.get(2));
    }

    @Test
    public void shortQueryAndNoMatchShowMessages() {
        open();
        assertTrue(find("a").get(0).startsWith("Escribe al menos 2 letras"));
        assertTrue(find("zzqx").get(0).startsWith("Sin resultados"));
    }

    @Test
    public void loadErrorRowWhenSiteIsDown() throws Exception {
        // The index is kept for the process: forget it so this start loads it again.
        Field cached = AppUtils.class.getDeclaredField("cachedSearches");
        cached.setAccessible(true);
        cached.set(null, null);
        SiteStub.stop();
        try {
            open();
            assertTrue(find(null).get(0).startsWith("No se pudo cargar el buscador"));
        } finally {
            SiteStub.start();
        }
    }

    @Test
    public void tapOpensPageOrPdf() {
        open();
        find("purgatorio");
        row(search.requireView(), "¿Existe el purgatorio?").performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaginaActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("preguntas", page.getStringExtra("slug"));
        assertEquals("purgatorio", page.getStringExtra("ancla"));
        find("catecismo");
        row(search.requireView(), "Catecismo breve").performClick();
        Intent pdf = shadowOf(activity).getNextStartedActivity();
        assertEquals(PdfActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals("catecismo-breve", pdf.getStringExtra("id"));
    }

    @Test
    public void searchActionAndLeavingTheTabHideTheKeyboard() {
        open();
        InputMethodManager imm = activity.getSystemService(InputMethodManager.class);
        // The shadow marks the keyboard shown, so each check below proves a hide; it is shown
        // again before the tab change so that step is tested alone.
        imm.showSoftInput(search.searchField, 0);
        search.searchField.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertFalse(shadowOf(imm).isSoftInputVisible());
        imm.showSoftInput(search.searchField, 0);
        activity.bottomNav.setSelectedItemId(R.id.tab_inicio);
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }
}
