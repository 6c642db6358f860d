// Minimal declaration of a library internal that ToolbarMenuCallback needs: the toolbar's menu view.
package unnamed;

public abstract class ToolbarMenuView {
    public j1 t;
}
