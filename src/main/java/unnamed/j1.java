// Minimal declaration of a library internal that ToolbarMenuCallback needs: the overflow presenter.
package unnamed;

public interface j1 {
    boolean h();
}
