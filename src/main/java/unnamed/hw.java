// Minimal declaration of a library internal that AppUtils needs: argument checks.
package unnamed;

import androidx.core.util.Preconditions;

public final class hw {
    public static void b(String message, boolean expression) {
        Preconditions.checkArgument(expression, message);
    }

    public static int c(int value) {
        return Preconditions.checkArgumentNonnegative(value);
    }
}
