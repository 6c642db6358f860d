package com.eldaza.fecatolicaapp;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import unnamed.BackCallback;
import unnamed.BaseActivity;
import unnamed.Component;
import unnamed.FragmentHolder;
import unnamed.FragmentManager;
import unnamed.FragmentTransaction;
import unnamed.HomeFragment;
import unnamed.HttpClient;
import unnamed.Intrinsics;
import unnamed.MapUtils;
import unnamed.MoreFragment;
import unnamed.Op;
import unnamed.Param;
import unnamed.CoroutineBuilders;
import unnamed.DocumentsFragment;
import unnamed.ActionListener;
import unnamed.ThemeInstaller;
import unnamed.TextDrawable;
import unnamed.TopicsFragment;
import unnamed.SearchFragment;
import unnamed.Preconditions;

/**
 * Single activity with bottom navigation. Each tab's fragment is added once under its tag, and
 * switching tabs only hides and shows those fragments.
 */
public final class MainActivity extends BaseActivity {
    public BottomNavigationView bottomNav;
    /**
     * Maps a menu item id to Param(fragment tag, icon slug). Insertion order follows the tab
     * order, and showTab relies on the tags being unique.
     */
    public final LinkedHashMap tabs;

    public MainActivity() {
        Param[] pairs = new Param[5];
        pairs[0] = new Param(Integer.valueOf(R.id.tab_inicio), new Param("inicio", "fa-house"));
        pairs[1] = new Param(Integer.valueOf(R.id.tab_temas), new Param("temas", "fa-layer-group"));
        pairs[2] = new Param(Integer.valueOf(R.id.tab_buscar), new Param("buscar", "fa-magnifying-glass"));
        pairs[3] = new Param(Integer.valueOf(R.id.tab_documentos), new Param("documentos", "fa-file-pdf"));
        pairs[4] = new Param(Integer.valueOf(R.id.tab_mas), new Param("mas", "fa-bars"));
        // The map is sized for exactly the five tab entries added below.
        LinkedHashMap map = new LinkedHashMap<>(MapUtils.mapCapacity(5));
        for (int i = 0; i < 5; i++) {
            Param pair = pairs[i];
            map.put(pair.key, pair.value);
        }
        tabs = map;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        ThemeInstaller.install(this);
        super.onCreate(savedInstanceState);
        setContentView((int) R.layout.activity_main);
        HttpClient.configureWindow(this);
        MaterialToolbar bar = (MaterialToolbar) findViewById(R.id.barra);
        HttpClient.setupToolbar(bar);
        TextView brandIcon = (TextView) findViewById(R.id.marca_icono);
        CoroutineBuilders.setIcon(brandIcon, "fa-cross");
        bar.inflateMenu(R.menu.barra_principal);
        MenuItem themeAction = bar.getMenu().findItem(R.id.accion_tema);
        // uiMode & 48 is the night-mode mask, and 32 means night is on. A dark UI gets a sun icon
        // and a light UI gets a moon icon.
        themeAction.setIcon(new TextDrawable(this, (getResources().getConfiguration().uiMode & 48) == 32 ? "fa-sun" : "fa-moon", 20.0f, getColor(R.color.gold_300)));
        bar.setOnMenuItemClickListener(new ActionListener(this));
        View findViewById = findViewById(R.id.navegacion);
        this.bottomNav = (BottomNavigationView) findViewById;
        // Replaces each bottom item's icon with a text drawable of its slug, at 22 and color -1
        // (opaque white).
        for (Map.Entry t : (Set<Map.Entry>) this.tabs.entrySet()) {
            int itemId = ((Number) t.getKey()).intValue();
            String slug = (String) ((Param) t.getValue()).value;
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
                // Home opens only on a fresh start. When saved state exists, nothing is shown from
                // here.
                if (savedInstanceState == null) {
                    showTab(R.id.tab_inicio);
                }
                getBackDispatcher().addCallback(this, new BackCallback(this, (byte) 1));
                return;
            }
            Intrinsics.throwUninitializedProperty("navegacion");
            throw null;
        }
        Intrinsics.throwUninitializedProperty("navegacion");
        throw null;
    }

    /**
     * Switches to the tab with this menu id, and does nothing for an unknown id. Every other tab's
     * fragment is hidden, then the target is shown or created under its tag, so each tag has at
     * most one fragment.
     */
    public final void showTab(int id) {
        Param param = (Param) this.tabs.get(Integer.valueOf(id));
        if (param != null) {
            String str = (String) param.key;
            if (str != null) {
                FragmentManager fragmentManager = ((Component) fragments.host).fragmentManager;
                // Leaving for any tab other than search dismisses the search keyboard, if that
                // fragment exists.
                if (id != R.id.tab_buscar) {
                    SearchFragment search = null;
                    FragmentHolder findFragmentByTag = fragmentManager.findFragmentByTag("buscar");
                    if (findFragmentByTag instanceof SearchFragment) {
                        search = (SearchFragment) findFragmentByTag;
                    }
                    if (search != null) {
                        search.hideKeyboard();
                    }
                }
                FragmentTransaction fragmentTransaction = new FragmentTransaction(fragmentManager);
                fragmentTransaction.reorderingAllowed = true;
                Iterable values = this.tabs.values();
                values.getClass();
                Iterator it = values.iterator();
                // Hide every other tab's fragment, then show or add the selected one.
                while (it.hasNext()) {
                    String otra = (String) ((Param) it.next()).key;
                    FragmentHolder existente = fragmentManager.findFragmentByTag(otra);
                    if (existente != null && !Intrinsics.areEqual(otra, str)) {
                        FragmentManager fragmentManager2 = existente.fragmentManager;
                        // Only a fragment with no manager, or with this transaction's manager, can
                        // be queued. Otherwise checkFragment runs and the method returns without
                        // committing anything.
                        if (fragmentManager2 == null || fragmentManager2 == fragmentTransaction.fragmentManager) {
                            fragmentTransaction.addOp(new Op(4, existente));
                        } else {
                            Preconditions.checkFragment(existente, "Cannot hide Fragment attached to a different FragmentManager. Fragment ");
                            return;
                        }
                    }
                }
                FragmentHolder actual = fragmentManager.findFragmentByTag(str);
                if (actual != null) {
                    FragmentManager fragmentManager3 = actual.fragmentManager;
                    if (fragmentManager3 == null || fragmentManager3 == fragmentTransaction.fragmentManager) {
                        fragmentTransaction.addOp(new Op(5, actual));
                    } else {
                        Preconditions.checkFragment(actual, "Cannot show Fragment attached to a different FragmentManager. Fragment ");
                        return;
                    }
                } else {
                    // Any tag not listed, including "inicio", creates HomeFragment.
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
                    // Adding under the tag lets later findFragmentByTag calls reuse this instance
                    // instead of creating another one.
                    fragmentTransaction.add(R.id.contenedor, actual, str, 1);
                }
                fragmentTransaction.commit(false);
            }
        }
    }
}
