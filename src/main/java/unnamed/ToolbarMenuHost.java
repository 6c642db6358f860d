// Minimal declaration of a library internal that ToolbarMenuCallback needs: the toolbar's menu providers.
package unnamed;

import java.util.List;

public abstract class ToolbarMenuHost {
    public List c;
}
