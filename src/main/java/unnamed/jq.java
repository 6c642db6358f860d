// Minimal declaration of a library internal that AppUtils, BaseScreen, BundleWriter and MapUtils need.
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;

import com.google.android.material.resources.MaterialResources;

public abstract class jq {
    // Marks a state field that holds no value.
    public static final Object i = new Object();

    public static ColorStateList s(Context context, TypedArray attributes, int index) {
        return MaterialResources.getColorStateList(context, attributes, index);
    }
}
