// Minimal declaration of the Toolbar internals that ToolbarMenuCallback needs.
package unnamed;

import android.content.Context;

import androidx.appcompat.widget.Toolbar;

public class MenuToolbar extends Toolbar {
    public ToolbarMenuView a;
    public ToolbarMenuHost G;

    public MenuToolbar(Context context) {
        super(context);
    }
}
