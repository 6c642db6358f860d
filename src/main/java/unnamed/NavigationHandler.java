/*
 * Routes UI events from several screens to their destinations through one Function1, whose branch
 * is picked by the kind byte fixed at construction. Each branch casts the bound receiver to the
 * fragment or handler it expects and checks the event subtype. It then starts an activity, opens a
 * link, switches a bottom-navigation tab or shows a dialog. Every branch that opens a page targets
 * PaginaActivity with the same three extras, slug, ancla and nombre. Kind 3 instead forwards a
 * Throwable to an uncaught-exception handler, and any kind outside 0 to 4 falls through to the
 * topics-list branch.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.eldaza.fecatolicaapp.MainActivity;
import com.eldaza.fecatolicaapp.R;
import com.eldaza.fecatolicaapp.contacto.ContactoActivity;
import com.eldaza.fecatolicaapp.pagina.PaginaActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.enums.EnumEntries;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;
import kotlin.text.StringsKt;

/**
 * A function reference bound to one receiver. The receiver and kind must be paired correctly,
 * because invoke casts the receiver according to kind without checking; a mismatched pair fails
 * with ClassCastException on the first event.
 */
public final class NavigationHandler extends FunctionReferenceImpl implements Function1 {

    /**
     * Chooses the branch in invoke by receiver type: 0 search, 1 documents, 2 home, 3 exception
     * forwarding, 4 the more menu, and every other value the topics list.
     */
    public final byte kind;

    /**
     * The first five arguments go to FunctionReferenceImpl unchanged, and the last argument to
     * super is fixed at 0 for every instance; kind is kept only here.
     */
    public NavigationHandler(int arity, Object receiver, Class owner, String name, String signature, byte kind) {
        super(arity, receiver, owner, name, signature, 0);
        this.kind = kind;
    }

    /**
     * Every branch returns Unit. Events of a subtype a branch does not recognise are
     * ignored rather than rejected.
     */
    @Override
    public final Object invoke(Object event) {
        byte b = kind;
        // The receiver is the object bound at construction, and each branch below casts it to its
        // own expected type.
        final Object obj = this.receiver;
        switch (b) {
            case 0:
                Event event2 = (Event) event;
                SearchFragment target = (SearchFragment) obj;
                // getClass() acts as a null check, so a null event throws NullPointerException
                // here before any instanceof test runs.
                event2.getClass();
                if (event2 instanceof SearchResultEvent) {
                    // Hides the soft keyboard before another activity is started from the search
                    // screen.
                    target.hideKeyboard();
                    Context requireContext = target.requireContext();
                    String pdfPath = ((SearchResultEvent) event2).result.modal;
                    // A result that carries a modal path opens through createPdfIntent; only when
                    // modal is null is the result's url turned into a page.
                    if (pdfPath != null) {
                        requireContext.startActivity(AppUtils.createPdfIntent(requireContext, pdfPath, null, 0));
                    } else {
                        // The link has the form "slug#ancla": split it once at the first '#'.
                        String link = ((SearchResultEvent) event2).result.url;
                        String[] delimiters = {"#"};
                        String delimiter = delimiters[0];
                        List parts;
                        if (delimiter.length() == 0) {
                            List delimiterList = Arrays.asList(delimiters);
                            Sequence delimitedRanges = StringsKt.splitToSequence(link, (String[]) delimiterList.toArray(new String[0]), false, 0);
                            Iterable ranges = SequencesKt.asIterable(delimitedRanges);
                            ArrayList pieces = new ArrayList<>();
                            parts = pieces;
                            Iterator iterator = ranges.iterator();
                            while (iterator.hasNext()) {
                                String range = (String) iterator.next();
                                pieces.add(range);
                            }
                        } else {
                            // Finds the first '#' from position 0, matching case-sensitively; -1
                            // means the link has no anchor part.
                            int index = StringsKt.indexOf(link, delimiter, 0, false);
                            if (index != -1) {
                                ArrayList pieces = new ArrayList<>(2);
                                int start = 0;
                                do {
                                    pieces.add(link.subSequence(start, index).toString());
                                    start = delimiter.length() + index;
                                    if (pieces.size() == 1) {
                                        break;
                                    }
                                    index = StringsKt.indexOf(link, delimiter, start, false);
                                } while (index != -1);
                                pieces.add(link.subSequence(start, link.length()).toString());
                                parts = pieces;
                            } else {
                                // With no '#', parts holds only the whole link, so ancla below
                                // comes out null.
                                parts = CollectionsKt.listOf(link.toString());
                            }
                        }
                        // trim removes every '/' at both ends, so "/fe/#x" yields slug "fe". An
                        // empty or all-slash path such as "/#intro" gives "", which becomes "home"
                        // with ancla "intro".
                        String slug = StringsKt.trim((String) parts.get(0), '/');
                        String slugOrHome = slug.length() != 0 ? slug : "home";
                        String ancla = (String) (1 < parts.size() ? parts.get(1) : null);
                        // An empty anchor, as in "fe#", is sent as no anchor rather than as "".
                        String anclaOrNull = ancla == null || ancla.length() == 0 ? null : ancla;
                        // nombre is sent as null here, whereas topic-based pages pass the topic's
                        // own title.
                        Intent intent = new Intent(requireContext, PaginaActivity.class).putExtra("slug", slugOrHome)
                                .putExtra("ancla", anclaOrNull).putExtra("nombre", (String) null);
                        intent.getClass();
                        requireContext.startActivity(intent);
                    }
                }
                return Unit.INSTANCE;
            case 1:
                Event event3 = (Event) event;
                DocumentsFragment target2 = (DocumentsFragment) obj;
                event3.getClass();
                // Only a DocumentEvent opens anything; the item id is passed in the slot where the
                // search branch passes the modal path.
                if (event3 instanceof DocumentEvent) {
                    Context requireContext2 = target2.requireContext();
                    requireContext2.startActivity(AppUtils.createPdfIntent(requireContext2, ((DocumentEvent) event3).item.id, null, 0));
                }
                return Unit.INSTANCE;
            case 2:
                Event event4 = (Event) event;
                HomeFragment target3 = (HomeFragment) obj;
                event4.getClass();
                // The context is fetched before the subtype test. A detached fragment therefore
                // makes requireContext throw IllegalStateException even for events that would
                // otherwise be ignored.
                Context requireContext3 = target3.requireContext();
                if (event4 instanceof TopicEvent) {
                    Topic topic = ((TopicEvent) event4).topic;
                    // A topic's ancla may be null, as Topic allows, and it is passed on as is.
                    Intent intent2 = new Intent(requireContext3, PaginaActivity.class).putExtra("slug", topic.slug)
                            .putExtra("ancla", topic.ancla).putExtra("nombre", topic.nombre);
                    intent2.getClass();
                    requireContext3.startActivity(intent2);
                } else if (event4 instanceof LinkEvent) {
                    String url = ((LinkEvent) event4).url;
                    // A LinkEvent without a url is ignored, while an ItemEvent's link is passed on
                    // with no null check.
                    if (url != null) {
                        AppUtils.openLink(requireContext3, url);
                    }
                } else if (event4 instanceof ItemEvent) {
                    AppUtils.openLink(requireContext3, ((ItemEvent) event4).item.link);
                } else if (event4 instanceof ShortcutEvent) {
                    String shortcut = ((ShortcutEvent) event4).kind;
                    // The switch on hashCode is confirmed with equals, so only the exact known
                    // strings act. Unknown strings, including any that collide on hash, reach a
                    // break and do nothing.
                    switch (shortcut.hashCode()) {
                        case -636373545:
                            if (shortcut.equals("bienvenida")) {
                                // The welcome shortcut opens the same "home" slug the search
                                // branch falls back to, with the fixed title "Inicio".
                                Intent intent3 = new Intent(requireContext3, PaginaActivity.class).putExtra("slug", "home")
                                        .putExtra("ancla", (String) null).putExtra("nombre", "Inicio");
                                intent3.getClass();
                                requireContext3.startActivity(intent3);
                                break;
                            }
                            break;
                        case -567451569:
                            if (shortcut.equals("contacto")) {
                                requireContext3.startActivity(new Intent(requireContext3, (Class<?>) ContactoActivity.class));
                                break;
                            }
                            break;
                        case 110245198:
                            if (shortcut.equals("temas")) {
                                // This shortcut starts no activity; it selects the topics tab in
                                // the hosting MainActivity. If the host is absent or not a
                                // MainActivity, nothing happens.
                                FragmentActivity hostCallback = target3.getActivity();
                                Object host = hostCallback;
                                MainActivity mainActivity = host instanceof MainActivity ? (MainActivity) host : null;
                                if (mainActivity != null) {
                                    BottomNavigationView bottomNavigationView = mainActivity.bottomNav;
                                    // bottomNav is a late-initialised property, so reading it
                                    // before MainActivity assigns it throws
                                    // UninitializedPropertyAccessException carrying the given
                                    // name.
                                    if (bottomNavigationView == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("navegacion");
                                        throw null;
                                    }
                                    bottomNavigationView.setSelectedItemId(R.id.tab_temas);
                                    break;
                                }
                            }
                            break;
                    }
                }
                return Unit.INSTANCE;
            // Kind 3 takes no Event: the argument is cast to Throwable and handed to the
            // receiver's uncaughtException together with the calling thread.
            case 3:
                ((Thread.UncaughtExceptionHandler) obj).uncaughtException(Thread.currentThread(), (Throwable) event);
                return Unit.INSTANCE;
            case 4:
                Event event5 = (Event) event;
                MoreFragment target4 = (MoreFragment) obj;
                event5.getClass();
                if (event5 instanceof ActionEvent) {
                    Context requireContext4 = target4.requireContext();
                    String action = ((ActionEvent) event5).action;
                    // Same hashCode-then-equals dispatch as the home shortcuts; unmatched actions
                    // fall to a break and show nothing.
                    switch (action.hashCode()) {
                        case -1423389459:
                            if (action.equals("acerca")) {
                                MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(target4.requireContext());
                                dialogBuilder.setTitle("Fe Católica — Raíces y Razones");
                                dialogBuilder.setMessage(InlineHelpers.concat("Un espacio para conocer más a fondo la fe católica, acercarnos a Dios y aprender a explicar —con amor, respeto y argumentos claros, bíblicos e históricos— aquello que a veces se cuestiona desde fuera de la Iglesia.\n\nContenido con fines catequéticos y educativos.\n\nPara saber cuántas personas usan la app, al abrirla (como máximo una vez al día) avisa de forma anónima al sitio: un número aleatorio de esta instalación, la versión de la app, la de Android y el modelo del teléfono. Ningún dato personal.\n\nVersión 1.0.6 · ",
                                        StringsKt.trimEnd(StringsKt.removePrefix("https://app-site.example/", "https://"), '/'),
                                        "\n\nTipografías Playfair Display y Lora (SIL Open Font License) e íconos de Font Awesome Free (SIL OFL 1.1 / CC BY 4.0)."));
                                // A null listener leaves the standard AlertDialog behaviour, so
                                // this button only dismisses the dialog.
                                dialogBuilder.setNegativeButton(R.string.cerrar, null);
                                // The positive button hands its click to a ButtonListener bound to
                                // this fragment with kind 1.
                                ButtonListener licensesListener = new ButtonListener(target4, (byte) 1);
                                dialogBuilder.setPositiveButton("Licencias", licensesListener);
                                dialogBuilder.show();
                                break;
                            }
                            break;
                        case -1412702947:
                            if (action.equals("compartir")) {
                                // A plain-text SEND intent wrapped in a chooser, so the user picks
                                // the receiving app each time instead of a remembered default.
                                Intent intent4 = new Intent("android.intent.action.SEND");
                                intent4.setType("text/plain");
                                intent4.putExtra("android.intent.extra.SUBJECT", "Fe Católica — Raíces y Razones");
                                intent4.putExtra("android.intent.extra.TEXT", "Fe Católica — Raíces y Razones\nhttps://app-site.example/");
                                requireContext4.startActivity(Intent.createChooser(intent4, "Compartir"));
                                break;
                            }
                            break;
                        case -567451569:
                            if (action.equals("contacto")) {
                                // Opens the same contact screen as the home "contacto" shortcut.
                                requireContext4.startActivity(new Intent(requireContext4, (Class<?>) ContactoActivity.class));
                                break;
                            }
                            break;
                        case -525968864:
                            if (action.equals("glosario")) {
                                Intent intent5 = new Intent(requireContext4, PaginaActivity.class)
                                        .putExtra("slug", "glosario").putExtra("ancla", (String) null)
                                        .putExtra("nombre", "Glosario");
                                intent5.getClass();
                                requireContext4.startActivity(intent5);
                                break;
                            }
                            break;
                        case -16206911:
                            if (action.equals("referencias")) {
                                Intent intent6 = new Intent(requireContext4, PaginaActivity.class)
                                        .putExtra("slug", "referencias").putExtra("ancla", (String) null)
                                        .putExtra("nombre", "Referencias y Fuentes");
                                intent6.getClass();
                                requireContext4.startActivity(intent6);
                                break;
                            }
                            break;
                        case 3556293:
                            if (action.equals("tema")) {
                                // The labels are positional. Label i must describe ThemeMode
                                // entry i, because the preselected index comes from
                                // themeEntries.indexOf.
                                final String[] strArr = {"Igual que el teléfono", "Claro", "Oscuro"};
                                final EnumEntries themeEntries = ThemeMode.getEntries();
                                Context requireContext5 = target4.requireContext();
                                // The listener gets the same entries list whose order the labels
                                // follow, so a clicked position can be matched to an entry by
                                // index.
                                final ChoiceListener choiceListener = new ChoiceListener(target4, themeEntries, (byte) 0);
                                themeEntries.getClass();
                                Iterator iterator = themeEntries.iterator();
                                Object obj2;
                                while (true) {
                                    if (!iterator.hasNext()) {
                                        obj2 = null;
                                        break;
                                    }
                                    Object next = iterator.next();
                                    // The stored value under "tema" in the private "fecatolica"
                                    // preferences is read afresh for each entry and compared with
                                    // the constant's name, so it must equal a name exactly,
                                    // including case.
                                    if (Intrinsics.areEqual(((ThemeMode) next).name(), requireContext5.getApplicationContext().getSharedPreferences("fecatolica", 0).getString("tema", null))) {
                                        obj2 = next;
                                        break;
                                    }
                                }
                                ThemeMode themeMode = (ThemeMode) obj2;
                                // A missing preference, or one that matches no constant name,
                                // preselects SISTEMA.
                                if (themeMode == null) {
                                    themeMode = ThemeMode.SISTEMA;
                                }
                                // This cannot be -1, because themeMode is either an element found
                                // in themeEntries or SISTEMA, which is itself an entry.
                                int indexOf = themeEntries.indexOf(themeMode);
                                AlertDialog.Builder dialogBuilder2 = new MaterialAlertDialogBuilder(target4.requireContext());
                                dialogBuilder2.setTitle("Tema de la app");
                                dialogBuilder2.setSingleChoiceItems(strArr, indexOf, choiceListener);
                                // With a null listener, cancel only dismisses; the preference is
                                // left unchanged by this button.
                                dialogBuilder2.setNegativeButton(R.string.cancelar, null);
                                dialogBuilder2.show();
                                break;
                            }
                            break;
                        case 109447812:
                            if (action.equals("sitio")) {
                                AppUtils.openLink(requireContext4, "https://app-site.example/");
                                break;
                            }
                            break;
                        case 1176115345:
                            if (action.equals("oraciones")) {
                                Intent intent7 = new Intent(requireContext4, PaginaActivity.class)
                                        .putExtra("slug", "oraciones").putExtra("ancla", (String) null)
                                        .putExtra("nombre", "Oraciones");
                                intent7.getClass();
                                requireContext4.startActivity(intent7);
                                break;
                            }
                            break;
                        default:
                            break;
                    }
                }
                return Unit.INSTANCE;
            // Any kind other than 0 to 4 lands here and assumes a TopicsFragment receiver; only a
            // TopicEvent opens a page, with the topic's own slug, anchor and title.
            default:
                Event event6 = (Event) event;
                TopicsFragment target5 = (TopicsFragment) obj;
                event6.getClass();
                if (event6 instanceof TopicEvent) {
                    Context requireContext6 = target5.requireContext();
                    Topic topic2 = ((TopicEvent) event6).topic;
                    Intent intent8 = new Intent(requireContext6, PaginaActivity.class).putExtra("slug", topic2.slug)
                            .putExtra("ancla", topic2.ancla).putExtra("nombre", topic2.nombre);
                    intent8.getClass();
                    requireContext6.startActivity(intent8);
                }
                return Unit.INSTANCE;
        }
    }
}
