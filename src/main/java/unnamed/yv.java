// Minimal declaration of a library internal that AppUtils needs.
package unnamed;

public interface yv {
    void a(gv menu, boolean allMenusAreClosing);

    boolean o(gv subMenu);
}
