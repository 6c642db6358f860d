// Minimal declaration of a library internal that ToolbarMenuCallback needs: a menu provider.
package unnamed;

public abstract class tm {
    public MenuOwner a;
}
