// Minimal declaration of a library internal that TypefaceCallbackWrapper needs: a text appearance.
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

public interface q80 {
    void g(Context context, TextPaint paint, Typeface typeface);
}
