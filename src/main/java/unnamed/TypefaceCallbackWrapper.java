package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

/**
 * Forwards typeface callbacks to the delegate, first applying a loaded typeface to the paint.
 */
public final class TypefaceCallbackWrapper extends cv {
    public final q80 applier;
    public final Context context;
    public final TextPaint paint;
    public final cv delegate;

    public TypefaceCallbackWrapper(q80 applier, Context context, TextPaint paint, cv delegate) {
        this.applier = applier;
        this.context = context;
        this.paint = paint;
        this.delegate = delegate;
    }

    @Override
    public final void n(int reason) {
        delegate.n(reason);
    }

    @Override
    public final void o(Typeface typeface, boolean isMonospace) {
        // Applied before forwarding, so the delegate sees the updated paint.
        applier.g(context, paint, typeface);
        delegate.o(typeface, isMonospace);
    }
}
