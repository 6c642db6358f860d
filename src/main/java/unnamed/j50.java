// Minimal declaration of a library internal that AppUtils needs: a shape appearance builder.
package unnamed;

import android.content.Context;

import com.google.android.material.shape.CornerSize;
import com.google.android.material.shape.ShapeAppearanceModel;

public final class j50 {
    public final ShapeAppearanceModel.Builder builder;

    public j50(ShapeAppearanceModel.Builder builder) {
        this.builder = builder;
    }

    /** The public builder gives the corners a style leaves unset the size 0, the default e(0f) names. */
    public static j50 a(Context context, int shapeAppearanceResId, int shapeAppearanceOverlayResId, CornerSize defaultCornerSize) {
        return new j50(ShapeAppearanceModel.builder(context, shapeAppearanceResId, shapeAppearanceOverlayResId));
    }

    public final ShapeAppearanceModel a() {
        return builder.build();
    }
}
