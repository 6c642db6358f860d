package unnamed;

import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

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

/**
 * Search screen: filters loaded items by accent- and case-insensitive text and lists the matches
 * grouped under category headers.
 */
public final class SearchFragment extends jm {
    public ItemAdapter adapter;
    public TextInputEditText searchField;
    /**
     * Stays null until loading sets it; performSearch treats null as a failed load and shows an
     * error row.
     */
    public List searchItems;
    
    // Category key -> section header label, in display order
    public final LinkedHashMap categories;
    
    public SearchFragment() {
        super(R.layout.fragment_buscar);
        
        // The order of this array fixes the order of result sections, since the LinkedHashMap
        // keeps insertion order.
        bz[] temp = new bz[] {
            new bz("tema", "Temas"),
            new bz("pregunta", "Preguntas frecuentes"),
            new bz("termino", "Glosario"),
            new bz("documento", "Documentos (PDF)")
        };
        categories = new LinkedHashMap(qt.j0(temp.length));
        for (int i = 0; i < temp.length; i++) {
            bz pair = temp[i];
            categories.put(pair.a, pair.b);
        }
    }
    
    // Lower-cases the text and strips diacritics so matching ignores accents
    public static String normalize(String input) {
        // Locale.ROOT keeps lower-casing independent of the device language. NFD splits an
        // accented letter into base plus combining mark, so "María" becomes "mari" + mark + "a".
        String normalized = Normalizer.normalize(input.toLowerCase(Locale.ROOT), Normalizer.Form.NFD);
        Pattern diacritics = Pattern.compile("\\p{Mn}+");
        // Removing nonspacing marks leaves "maria", so a query without accents still matches
        // accented text.
        String result = diacritics.matcher(normalized).replaceAll("");
        return result;
    }
    
    @Override
    public final void B(View view) {
        jr scope = jq.w(k());
        NavigationHandler handler = new NavigationHandler(1, this, SearchFragment.class, "alTocar", "alTocar(Lcom/eldaza/fecatolicaapp/ui/Fila;)V", (byte) 0);
        adapter = new ItemAdapter(scope, handler, null);
        RecyclerView list = (RecyclerView) view.findViewById(R.id.lista);
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        ItemAdapter itemAdapter = adapter;
        if (itemAdapter == null) {
            jq.Z("adaptador");
            throw null;
        }
        list.setAdapter(itemAdapter);
        list.j(new ListScrollListener(this, (byte) 0));
        TextInputLayout inputLayout = (TextInputLayout) view.findViewById(R.id.campo_busqueda);
        inputLayout.setStartIconDrawable(new TextDrawable(E(), "fa-magnifying-glass", 18, E().getColor(R.color.kicker)));
        View busqueda = view.findViewById(R.id.busqueda);
        searchField = (TextInputEditText) busqueda;
        TextView textField = searchField;
        textField.addTextChangedListener(new SearchTextWatcher(this, (byte) 0));
        TextView textField1 = searchField;
        textField1.setOnEditorActionListener(new SearchEditorActionListener(this));
        ItemAdapter adaptador = adapter;
        // Placeholder row shown while the background task started below runs.
        ErrorItem errorItem = new ErrorItem("Cargando el buscador…", true);
        List items = jq.C(errorItem);
        adaptador.h(items);
        qa0.B(jq.w(k()), null, new BackgroundTaskContinuation(this, null), 3);
    }
    
    public final void performSearch(String query) {
        if (searchItems == null) {
            ItemAdapter adaptador = adapter;
            ErrorItem errorItem = new ErrorItem("No se pudo cargar el buscador. Revisa tu conexión e inténtalo de nuevo.");
            List items = jq.C(errorItem);
            adaptador.h(items);
            return;
        }
        // The query gets the same normalization as titles and descriptions, so both sides compare
        // accent-free.
        String term = normalize(d70.C(query).toString());
        // Length is counted after marks are stripped: "á" is two chars under NFD but one here, so
        // it is rejected.
        if (term.length() < 2) {
            ItemAdapter adaptador2 = adapter;
            ErrorItem errorItem = new ErrorItem("Escribe al menos 2 letras para buscar (temas, preguntas o documentos).");
            List items = jq.C(errorItem);
            adaptador2.h(items);
            return;
        }
        ArrayList temp = new ArrayList();
        Iterator iterator = searchItems.iterator();
        while (iterator.hasNext()) {
            Object element = iterator.next();
            ResultItem item = (ResultItem) element;
            boolean match = d70.u(normalize(item.title), term) || d70.u(normalize(item.description), term);
            if (match) {
                temp.add(element);
            }
        }
        List matches = temp;
        if (matches.isEmpty()) {
            ItemAdapter adaptador3 = adapter;
            ErrorItem errorItem = new ErrorItem("Sin resultados. Prueba con otra palabra (por ejemplo: \"María\", \"purgatorio\", \"Eucaristía\"...).");
            List items = jq.C(errorItem);
            adaptador3.h(items);
            return;
        }
        // Group matches by category, each group under its header
        ArrayList result = new ArrayList();
        // Matches whose type is not a category key never appear in the result. Within a section,
        // items keep their order from searchItems.
        for (Map.Entry entry : (Set<Map.Entry>) categories.entrySet()) {
            String key = (String) entry.getKey();
            String label = (String) entry.getValue();
            ArrayList group = new ArrayList();
            for (Object element : matches) {
                ResultItem item = (ResultItem) element;
                boolean matchType = item.type.equals(key);
                if (matchType) group.add(element);
            }
            // Categories with no matches get no header.
            if (!group.isEmpty()) {
                result.add(new HeaderItem(label));
                for (Object element : group) {
                    ResultItem item = (ResultItem) element;
                    result.add(new ResultRowItem(item));
                }
            }
        }
        ItemAdapter adaptador4 = adapter;
        adaptador4.h(result);
    }
    
    public final void hideKeyboard() {
        // Nothing to hide before the view is bound.
        if (searchField == null) return;
        Object service = E().getSystemService(InputMethodManager.class);
        InputMethodManager imm = (InputMethodManager) service;
        if (imm == null) return;
        View view = searchField;
        IBinder windowToken = view.getWindowToken();
        int flags = 0;
        imm.hideSoftInputFromWindow(windowToken, flags);
    }
}
