// Minimal declaration of a library internal that BundleWriter needs.
package unnamed;

import android.os.Bundle;

public interface BundleOwner {
    Bundle bundle();
}
