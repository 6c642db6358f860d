// Minimal declaration of a library internal that BaseScreen, BundleWriter and MapUtils need.
package unnamed;

public abstract class jq {
    // Marks a state field that holds no value.
    public static final Object i = new Object();
}
