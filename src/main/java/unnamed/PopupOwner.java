// Minimal declaration of a library internal that DismissListener2 needs.
package unnamed;

public interface PopupOwner {
    void onDismissed();
}
