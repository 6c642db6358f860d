/*
 * Hosts five bottom-navigation tabs, each backed by a fragment in one container. Tabs are switched
 * by hiding and showing fragments rather than replacing them. The tabs map ties each menu id to a
 * fragment tag and an icon slug. onCreate draws the toolbar and tab icons from those slugs and
 * sends toolbar clicks, tab selection and reselection to ActionListener instances built with this
 * activity. showTab looks up the tag, hides every other tab's fragment, and either shows the
 * existing fragment or creates and adds a new one.
 */
package com.eldaza.fecatolicaapp;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import unnamed.BackCallback;
import unnamed.HomeFragment;
import unnamed.HttpClient;
import unnamed.MapUtils;
import unnamed.MoreFragment;
import unnamed.DocumentsFragment;
import unnamed.ActionListener;
import unnamed.ThemeInstaller;
import unnamed.TextDrawable;
import unnamed.TopicsFragment;
import unnamed.SearchFragment;

public final class MainActivity extends AppCompatActivity {
    /**
     * Assigned in onCreate. Any read before that reaches the uninitialized-property throw.
     */
    public BottomNavigationView bottomNav;
    /**
     * Maps a menu item id to Pair(fragment tag, icon slug). Insertion order follows the tab
     * order, and showTab relies on the tags being unique.
     */
    public final LinkedHashMap tabs;

    /**
     * Builds the tab table from five pairs. The map is sized for five entries, and items are
     * inserted in the order listed.
     */
    public MainActivity() {
        Pair[] pairs = new Pair[5];
        pairs[0] = new Pair(Integer.valueOf(R.id.tab_inicio), new Pair("inicio", "fa-house"));
        pairs[1] = new Pair(Integer.valueOf(R.id.tab_temas), new Pair("temas", "fa-layer-group"));
        pairs[2] = new Pair(Integer.valueOf(R.id.tab_buscar), new Pair("buscar", "fa-magnifying-glass"));
        pairs[3] = new Pair(Integer.valueOf(R.id.tab_documentos), new Pair("documentos", "fa-file-pdf"));
        pairs[4] = new Pair(Integer.valueOf(R.id.tab_mas), new Pair("mas", "fa-bars"));
        LinkedHashMap map = new LinkedHashMap<>(MapUtils.hashCapacity(5));
        for (int i = 0; i < 5; i++) {
            Pair pair = pairs[i];
            map.put(pair.getFirst(), pair.getSecond());
        }
        tabs = map;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView, because a theme change affects only views
        // inflated after it.
        ThemeInstaller.aplicarTema(this);
        super.onCreate(savedInstanceState);
        setContentView((int) R.layout.activity_main);
        HttpClient.enableEdgeToEdge(this);
        MaterialToolbar bar = (MaterialToolbar) findViewById(R.id.barra);
        HttpClient.applyTopInsets(bar);
        TextView brandIcon = (TextView) findViewById(R.id.marca_icono);
        HttpClient.showIcon(brandIcon, "fa-cross");
        bar.inflateMenu(R.menu.barra_principal);
        MenuItem themeAction = bar.getMenu().findItem(R.id.accion_tema);
        // The uiMode check masks the night bits (48) and compares them with the night-yes value
        // (32). In dark mode the icon is the sun, and in light mode it is the moon, both drawn at
        // 20 in the gold colour.
        themeAction.setIcon(new TextDrawable(this, (getResources().getConfiguration().uiMode & 48) == 32 ? "fa-sun" : "fa-moon", 20.0f, getColor(R.color.gold_300)));
        bar.setOnMenuItemClickListener(new ActionListener(this));
        View findViewById = findViewById(R.id.navegacion);
        this.bottomNav = (BottomNavigationView) findViewById;
        // Replaces each bottom tab's icon with a text drawable built from its slug, at size 22 in
        // opaque white (-1).
        for (Map.Entry t : (Set<Map.Entry>) this.tabs.entrySet()) {
            int itemId = ((Number) t.getKey()).intValue();
            String slug = (String) ((Pair) t.getValue()).getSecond();
            BottomNavigationView bottomNavigationView = this.bottomNav;
            if (bottomNavigationView == null) {
                Intrinsics.throwUninitializedProperty("navegacion");
                throw null;
            }
            bottomNavigationView.getMenu().findItem(itemId).setIcon(new TextDrawable(this, slug, 22.0f, -1));
        }
        BottomNavigationView bottomNavigationView2 = this.bottomNav;
        if (bottomNavigationView2 != null) {
            bottomNavigationView2.setOnItemSelectedListener(new ActionListener(this));
            BottomNavigationView bottomNavigationView3 = this.bottomNav;
            if (bottomNavigationView3 != null) {
                bottomNavigationView3.setOnItemReselectedListener(new ActionListener(this));
                // Only a fresh start opens the home tab. After recreation, the FragmentManager
                // restores the fragments that were already added, so adding again would duplicate
                // them.
                if (savedInstanceState == null) {
                    showTab(R.id.tab_inicio);
                }
                getOnBackPressedDispatcher().addCallback(this, new BackCallback(this, (byte) 1));
                return;
            }
            Intrinsics.throwUninitializedProperty("navegacion");
            throw null;
        }
        Intrinsics.throwUninitializedProperty("navegacion");
        throw null;
    }

    /**
     * Switches to the tab with the given menu id. An id that is not in the map, or a null tag,
     * does nothing.
     */
    public final void showTab(int id) {
        Pair param = (Pair) this.tabs.get(Integer.valueOf(id));
        if (param != null) {
            String str = (String) param.getFirst();
            if (str != null) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                // Selecting any tab other than search closes the keyboard of an existing search
                // fragment, because that fragment stays attached while hidden.
                if (id != R.id.tab_buscar) {
                    SearchFragment search = null;
                    Fragment findFragmentByTag = fragmentManager.findFragmentByTag("buscar");
                    if (findFragmentByTag instanceof SearchFragment) {
                        search = (SearchFragment) findFragmentByTag;
                    }
                    if (search != null) {
                        search.hideKeyboard();
                    }
                }
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.setReorderingAllowed(true);
                Iterable values = this.tabs.values();
                values.getClass();
                Iterator it = values.iterator();
                // Hide every other tab's fragment, then show or add the selected one.
                while (it.hasNext()) {
                    String otra = (String) ((Pair) it.next()).getFirst();
                    Fragment existente = fragmentManager.findFragmentByTag(otra);
                    // The selected tag is skipped here, so its fragment is shown by the code below
                    // and not hidden in the same transaction.
                    if (existente != null && !Intrinsics.areEqual(otra, str)) {
                        // hide() refuses a fragment attached to a different FragmentManager.
                        fragmentTransaction.hide(existente);
                    }
                }
                Fragment actual = fragmentManager.findFragmentByTag(str);
                if (actual != null) {
                    fragmentTransaction.show(actual);
                } else {
                    // The known tags map to their fragment classes. "inicio", and any tag not
                    // listed, gets a HomeFragment.
                    switch (str) {
                        case "buscar":
                            actual = new SearchFragment();
                            break;
                        case "documentos":
                            actual = new DocumentsFragment();
                            break;
                        case "mas":
                            actual = new MoreFragment();
                            break;
                        case "temas":
                            actual = new TopicsFragment();
                            break;
                        default:
                            actual = new HomeFragment();
                            break;
                    }
                    // The tag is stored with the fragment, so the next showTab call finds it by
                    // tag and shows it instead of creating a new one.
                    fragmentTransaction.add(R.id.contenedor, actual, str);
                }
                // commit runs asynchronously. Calling it after the activity has saved its state
                // throws IllegalStateException.
                fragmentTransaction.commit();
            }
        }
    }
}
