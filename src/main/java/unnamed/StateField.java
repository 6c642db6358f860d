// Minimal declaration of a library internal that BundleWriter needs.
package unnamed;

public abstract class StateField {
    // Offset of the field that holds the value.
    public static long VALUE_OFFSET;
}
