/*
 * Runs a search screen over a list of result items. onViewCreated builds the list view, its
 * adapter and the search field listeners, shows a loading row and starts a coroutine on the view
 * lifecycle. performSearch compares an accent-free, lower-cased query with each item's title and
 * description. It then shows the matches grouped under category headers, or a single message row
 * if there is nothing to show. The adapter is created in onViewCreated, so performSearch must not
 * run before it.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldaza.fecatolicaapp.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class SearchFragment extends Fragment {
    public ItemAdapter adapter;
    public TextInputEditText searchField;
    /**
     * performSearch treats a null value as a failed load and shows the connection error row
     * instead of results.
     */
    public List searchItems;
    
    // Category key -> section header label, in display order
    public final LinkedHashMap categories;
    
    public SearchFragment() {
        super(R.layout.fragment_buscar);
        
        // The order of these pairs sets the order of the sections in the results, because the
        // LinkedHashMap keeps insertion order.
        Pair[] temp = new Pair[] {
            new Pair("tema", "Temas"),
            new Pair("pregunta", "Preguntas frecuentes"),
            new Pair("termino", "Glosario"),
            new Pair("documento", "Documentos (PDF)")
        };
        // The map is presized from the number of pairs, so the four puts below fit without
        // rehashing.
        categories = new LinkedHashMap(MapUtils.hashCapacity(temp.length));
        for (int i = 0; i < temp.length; i++) {
            Pair pair = temp[i];
            categories.put(pair.getFirst(), pair.getSecond());
        }
    }
    
    // Lower-cases the text and strips diacritics so matching ignores accents
    public static String normalize(String input) {
        // Locale.ROOT keeps lower-casing the same on every device locale. NFD splits accented
        // letters into a base letter and a combining mark, so "María" becomes "Mari" plus an acute
        // mark.
        String normalized = Normalizer.normalize(input.toLowerCase(Locale.ROOT), Normalizer.Form.NFD);
        Pattern diacritics = Pattern.compile("\\p{Mn}+");
        // Removing the nonspacing marks finishes the example: "María" becomes "maria" and
        // "Eucaristía" becomes "eucaristia".
        String result = diacritics.matcher(normalized).replaceAll("");
        return result;
    }
    
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        CoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner());
        NavigationHandler handler = new NavigationHandler(1, this, SearchFragment.class, "alTocar", "alTocar(Lcom/eldaza/fecatolicaapp/ui/Fila;)V", (byte) 0);
        adapter = new ItemAdapter(scope, handler, null);
        RecyclerView list = (RecyclerView) view.findViewById(R.id.lista);
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        ItemAdapter itemAdapter = adapter;
        if (itemAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adaptador");
            throw null;
        }
        list.setAdapter(itemAdapter);
        list.addOnScrollListener(new ListScrollListener(this, (byte) 0));
        TextInputLayout inputLayout = (TextInputLayout) view.findViewById(R.id.campo_busqueda);
        // Sets the field's start icon from the "fa-magnifying-glass" text at size 18, drawn in the
        // kicker colour.
        inputLayout.setStartIconDrawable(new TextDrawable(requireContext(), "fa-magnifying-glass", 18, requireContext().getColor(R.color.kicker)));
        View busqueda = view.findViewById(R.id.busqueda);
        searchField = (TextInputEditText) busqueda;
        TextView textField = searchField;
        textField.addTextChangedListener(new SearchTextWatcher(this, (byte) 0));
        TextView textField1 = searchField;
        textField1.setOnEditorActionListener(new SearchEditorActionListener(this));
        ItemAdapter adaptador = adapter;
        // This placeholder row stays until something replaces the adapter's items, such as a call
        // to performSearch.
        ErrorItem errorItem = new ErrorItem("Cargando el buscador…", true);
        List items = CollectionsKt.listOf(errorItem);
        adaptador.setItems(items);
        // Launching on the view lifecycle scope cancels the job when the view is destroyed, so it
        // cannot outlive the views it updates.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new BackgroundTaskContinuation(this, null));
    }
    
    public final void performSearch(String query) {
        if (searchItems == null) {
            ItemAdapter adaptador = adapter;
            ErrorItem errorItem = new ErrorItem("No se pudo cargar el buscador. Revisa tu conexión e inténtalo de nuevo.");
            List items = CollectionsKt.listOf(errorItem);
            adaptador.setItems(items);
            return;
        }
        // The query goes through the same trim and normalize steps as the item text, so " María "
        // matches a title containing "Maria" or "maría".
        String term = normalize(StringsKt.trim((CharSequence) query).toString());
        // The length is checked after trimming and normalizing, so a query like " a " gets the
        // hint instead of matching almost everything.
        if (term.length() < 2) {
            ItemAdapter adaptador2 = adapter;
            ErrorItem errorItem = new ErrorItem("Escribe al menos 2 letras para buscar (temas, preguntas o documentos).");
            List items = CollectionsKt.listOf(errorItem);
            adaptador2.setItems(items);
            return;
        }
        ArrayList temp = new ArrayList();
        Iterator iterator = searchItems.iterator();
        while (iterator.hasNext()) {
            Object element = iterator.next();
            ResultItem item = (ResultItem) element;
            // Both sides are already lower-cased, so the ignoreCase flag is not needed. The
            // description is only checked when the title does not match.
            boolean match = StringsKt.contains(normalize(item.title), term, false) || StringsKt.contains(normalize(item.description), term, false);
            if (match) {
                temp.add(element);
            }
        }
        List matches = temp;
        if (matches.isEmpty()) {
            ItemAdapter adaptador3 = adapter;
            ErrorItem errorItem = new ErrorItem("Sin resultados. Prueba con otra palabra (por ejemplo: \"María\", \"purgatorio\", \"Eucaristía\"...).");
            List items = CollectionsKt.listOf(errorItem);
            adaptador3.setItems(items);
            return;
        }
        // Group matches by category, each group under its header
        ArrayList result = new ArrayList();
        // Matches are gathered by walking the categories in map order. A matched item whose type
        // is none of the four keys is left out of the results, and a category with no matches gets
        // no header. For example, one "pregunta" and two "tema" matches give a "Temas" header with
        // two rows, then a "Preguntas frecuentes" header with one row.
        for (Map.Entry entry : (Set<Map.Entry>) categories.entrySet()) {
            String key = (String) entry.getKey();
            String label = (String) entry.getValue();
            ArrayList group = new ArrayList();
            for (Object element : matches) {
                ResultItem item = (ResultItem) element;
                boolean matchType = item.type.equals(key);
                if (matchType) group.add(element);
            }
            if (!group.isEmpty()) {
                result.add(new HeaderItem(label));
                for (Object element : group) {
                    ResultItem item = (ResultItem) element;
                    result.add(new ResultRowItem(item));
                }
            }
        }
        ItemAdapter adaptador4 = adapter;
        // This replaces whatever the adapter was showing, including the loading or message rows.
        adaptador4.setItems(result);
    }
    
    public final void hideKeyboard() {
        // searchField is only set in onViewCreated, so calling this earlier does nothing.
        if (searchField == null) return;
        Object service = requireContext().getSystemService(InputMethodManager.class);
        InputMethodManager imm = (InputMethodManager) service;
        if (imm == null) return;
        View view = searchField;
        IBinder windowToken = view.getWindowToken();
        int flags = 0;
        // A flags value of 0 hides the soft keyboard with no extra conditions.
        imm.hideSoftInputFromWindow(windowToken, flags);
    }
}
