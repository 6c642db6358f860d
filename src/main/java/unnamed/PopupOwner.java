// Minimal declaration of a library internal that DismissListener needs.
package unnamed;

public interface PopupOwner {
    void onDismissed();
}
