// Minimal declaration of a library internal that FadeAnimListener needs.
package unnamed;

import android.animation.Animator;
import android.widget.TextView;

public abstract class FadeOwner {
    public byte animState;
    public Animator animator;
    public TextView label;
}
