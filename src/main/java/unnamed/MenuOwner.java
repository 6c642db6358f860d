// Minimal declaration of a library internal that ToolbarMenuCallback needs.
package unnamed;

public interface MenuOwner {
    void s();
}
