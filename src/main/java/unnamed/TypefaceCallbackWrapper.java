/*
 * Wraps a Material font callback so that a downloaded typeface is first applied to a given
 * TextPaint, then passed on to the wrapped callback. Failures are passed through without touching
 * the paint.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.google.android.material.resources.TextAppearance;
import com.google.android.material.resources.TextAppearanceFontCallback;

public final class TypefaceCallbackWrapper extends TextAppearanceFontCallback {
    public final TextAppearance applier;
    public final Context context;
    public final TextPaint paint;
    public final TextAppearanceFontCallback delegate;

    public TypefaceCallbackWrapper(TextAppearance applier, Context context, TextPaint paint, TextAppearanceFontCallback delegate) {
        this.applier = applier;
        this.context = context;
        this.paint = paint;
        this.delegate = delegate;
    }

    @Override
    public final void onFontRetrievalFailed(int reason) {
        // The paint keeps its current typeface. Only the delegate learns about the failure reason.
        delegate.onFontRetrievalFailed(reason);
    }

    @Override
    public final void onFontRetrieved(Typeface typeface, boolean isMonospace) {
        // The paint's typeface and measure state are updated before the delegate runs, so any text
        // measuring the delegate does sees the new font.
        applier.updateTextPaintMeasureState(paint, typeface);
        delegate.onFontRetrieved(typeface, isMonospace);
    }
}
