/*
 * Animator listener for fading one label out and another in. On start it makes showView visible at
 * zero alpha. On end it records state in the owner and drops the owner's animator reference. It
 * then hides hideView, optionally clearing the owner's label text, and puts showView back at its
 * resting position and full opacity.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.TextView;

public final class FadeAnimListener extends AnimatorListenerAdapter {
    public final FadeOwner owner;
    public final byte state;
    public final TextView hideView;
    public final byte clearText;
    public final TextView showView;

    public FadeAnimListener(FadeOwner owner, int state, TextView hideView, int clearText, TextView showView) {
        this.owner = owner;
        // The int arguments are narrowed to bytes; callers are expected to pass small values, and
        // clearText is compared with 1 only.
        this.state = (byte) state;
        this.hideView = hideView;
        this.clearText = (byte) clearText;
        this.showView = showView;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        owner.animState = this.state;
        // Clearing the reference on end lets the owner see that no animation is running any more.
        owner.animator = null;
        if (hideView != null) {
            // INVISIBLE rather than GONE keeps the hidden label's layout space, so surrounding
            // views do not shift.
            hideView.setVisibility(View.INVISIBLE);
            if (clearText == 1 && owner.label != null) {
                owner.label.setText(null);
            }
        }
        if (showView != null) {
            // Resets translation and alpha to their resting values regardless of where the
            // animation stopped, for example if it was ended early.
            showView.setTranslationY(0f);
            showView.setAlpha(1f);
        }
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        if (showView != null) {
            showView.setVisibility(View.VISIBLE);
            // Alpha is set to 0 at start so the view does not flash fully opaque before the
            // fade-in updates it.
            showView.setAlpha(0f);
        }
    }
}
