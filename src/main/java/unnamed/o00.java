// Minimal declaration of a library internal that AppUtils needs.
package unnamed;

import android.view.View;

public interface o00 {
    df0 b(View view, df0 insets, od0 padding);
}
