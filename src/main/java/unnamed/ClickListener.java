/*
 * Dispatches on kind: 1 reads the contact fields of a ContactoActivity and starts a
 * ContactSendTask, and every other kind calls loadPage(true) on a PaginaActivity. The cast follows
 * the kind, so target must match it.
 */
package unnamed;

import android.view.View;

import androidx.lifecycle.LifecycleOwnerKt;

import com.eldaza.fecatolicaapp.contacto.ContactoActivity;
import com.eldaza.fecatolicaapp.pagina.PaginaActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Kind 1 sends the contact form of a ContactoActivity; kind 4 reloads a PaginaActivity's page.
 */
public final class ClickListener implements View.OnClickListener {
    public final Object target;
    public final byte kind;

    public ClickListener(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 1:
                ContactoActivity activity = (ContactoActivity) target;
                // The dropdown shows the phrases; the site gets the short label of the chosen one.
                String chosen = String.valueOf(activity.typeField.getText());
                String tipo = chosen;
                // A reverse lookup on typeOptions. If several keys share the chosen phrase, the
                // last one wins; if none does, the typed text is sent as it is.
                for (Object entry : activity.typeOptions.entrySet()) {
                    if (((Map.Entry) entry).getValue().equals(chosen)) {
                        tipo = (String) ((Map.Entry) entry).getKey();
                    }
                }
                // The LinkedHashMap keeps the fields in the order they are put.
                LinkedHashMap fields = new LinkedHashMap();
                fields.put("nombre", String.valueOf(activity.nameField.getText()));
                fields.put("correo", String.valueOf(activity.emailField.getText()));
                fields.put("tipo", tipo);
                fields.put("mensaje", String.valueOf(activity.messageField.getText()));
                // sendContactMessage turns the button back on when the answer comes.
                activity.sendButton.setEnabled(false);
                // Disabling before launch keeps a second tap from starting another send while one
                // is pending.
                activity.sendButton.setText("Enviando…");
                // The task runs in the activity's lifecycleScope, so it is cancelled if the
                // activity is destroyed.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ContactSendTask(activity, fields));
                return;
            // Any kind other than 1, including 4, lands here.
            default:
                ((PaginaActivity) target).loadPage(true);
        }
    }
}
