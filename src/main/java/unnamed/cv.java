// Minimal declaration of a library internal that TypefaceCallbackWrapper needs: a font load callback.
package unnamed;

import android.graphics.Typeface;

public abstract class cv {
    public abstract void n(int reason);

    public abstract void o(Typeface typeface, boolean isMonospace);
}
