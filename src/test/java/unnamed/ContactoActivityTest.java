/*
 * Drives the contact screen under Robolectric with SiteStub serving the site. The tests open the
 * screen either from the Más tab or by a direct intent. One test checks the reply dialog, the type
 * label the site recorded, and that the thanks button closes the screen. The other checks the
 * site's own validation message, then stops SiteStub to reach the app's fallback error.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.eldaza.fecatolicaapp.MainActivity;
import com.eldaza.fecatolicaapp.R;
import com.eldaza.fecatolicaapp.contacto.ContactoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The contact form against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ContactoActivityTest {
    static {
        // Runs once when the class loads, so the site answers before any activity here is built.
        SiteStub.start();
    }

    ContactoActivity activity;

    void open(Intent intent) {
        activity = Robolectric.buildActivity(ContactoActivity.class, intent).setup().get();
    }

    /** Sends the form and returns the dialog's message once it shows. */
    String send(String email) {
        // The dialog seen before sending is kept so the wait ends only when a newer dialog
        // appears, not on one left by an earlier send.
        Dialog before = ShadowDialog.getLatestDialog();
        activity.nameField.setText("Ana");
        activity.emailField.setText(email);
        activity.typeField.setText("Una pregunta", false);
        activity.messageField.setText("¿Dónde hay misa?");
        activity.sendButton.performClick();
        SearchFragmentTest.waitUntil(() -> ShadowDialog.getLatestDialog() != before);
        // The send button must be usable again once the reply dialog shows.
        assertTrue(activity.sendButton.isEnabled());
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void fromMoreSendsTheFormAndThanksClosesTheScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.bottomNav.setSelectedItemId(R.id.tab_mas);
        shadowOf(Looper.getMainLooper()).idle();
        SearchFragmentTest.row(main.getSupportFragmentManager().findFragmentByTag("mas").requireView(), "Contacto").performClick();
        open(shadowOf(main).getNextStartedActivity());
        // start also hands back the server object; the message count taken before sending locates
        // this send's entry, whatever earlier tests recorded.
        stubs.SiteServer site = SiteStub.start();
        int before = site.messages.size();
        assertEquals("Tu mensaje fue enviado.", send("ana@example.org"));
        // The stand-in keeps the short label of the chosen type.
        assertEquals("Pregunta", site.messages.get(before).get("tipo"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failureShowsTheSiteErrorOrTheFallback() {
        open(new Intent(RuntimeEnvironment.getApplication(), ContactoActivity.class));
        // An empty address gets the site's validation text, and the screen stays open for another
        // try.
        assertEquals("Escribe tu correo electrónico.", send(""));
        assertFalse(activity.isFinishing());
        SiteStub.stop();
        try {
            // With the site stopped no answer comes back, so the dialog shows the app's fallback
            // text; finally restarts the site for later tests.
            assertTrue(send("ana@example.org").startsWith("Ocurrió un error inesperado"));
        } finally {
            SiteStub.start();
        }
    }
}
