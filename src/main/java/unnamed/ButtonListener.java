/*
 * Ignores both kind and which. Any click casts target to MoreFragment and opens a second dialog
 * with the licence text and a close button.
 */
package unnamed;

import android.content.DialogInterface;

import com.eldaza.fecatolicaapp.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * Dialog buttons. Kind 1: the acerca dialog's Licencias button on MoreFragment.
 */
public final class ButtonListener implements DialogInterface.OnClickListener {
    public final Object target;
    public final byte kind;

    public ButtonListener(Object target, byte kind) {
        super();
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Throws ClassCastException if target is not a MoreFragment.
        MoreFragment fragment = (MoreFragment) this.target;
        new MaterialAlertDialogBuilder(fragment.requireContext()).setTitle("Licencias").setMessage(R.string.licencias)
                .setPositiveButton(R.string.cerrar, null).show();
    }
}
