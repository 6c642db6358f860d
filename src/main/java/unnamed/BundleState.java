// Minimal declaration of a library internal that BundleWriter needs.
package unnamed;

import java.util.Map;

public abstract class BundleState {
    public Map stateFields;
    public Map children;
    public Map values;

    public abstract void put(Object value, String key);
}
