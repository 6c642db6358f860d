/*
 * Holds only the owner given at construction; onDismiss does nothing but call the owner's
 * onDismissed.
 */
package unnamed;

import android.widget.PopupWindow;

/**
 * Forwards every popup dismissal to the owner.
 */
public final class DismissListener implements PopupWindow.OnDismissListener {
    public final PopupOwner owner;

    public DismissListener(PopupOwner owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss() {
        owner.onDismissed();
    }
}
