package unnamed;

import android.content.DialogInterface;

import androidx.fragment.app.Fragment;

import java.util.List;

/**
 * Single-choice dialogs. Kind 0: the tema dialog on MoreFragment, one item per ThemeMode entry.
 */
public final class ChoiceListener implements DialogInterface.OnClickListener {
    public final Object target;
    public final List entries;
    public final byte kind;

    public ChoiceListener(Object target, List entries, byte kind) {
        super();
        this.target = target;
        this.entries = entries;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ThemeMode mode = (ThemeMode) this.entries.get(which);
        ((Fragment) this.target).requireContext().getApplicationContext().getSharedPreferences("fecatolica", 0).edit()
                .putString("tema", mode.name()).apply();
        // Closed first: applying the mode may recreate the activity under the dialog.
        dialog.dismiss();
        AppTheme.apply(mode.nightMode);
    }
}
