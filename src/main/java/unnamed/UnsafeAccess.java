// Minimal declaration of a library internal that BundleWriter and ChainCheck need.
package unnamed;

public final class UnsafeAccess {
    public static sun.misc.Unsafe UNSAFE;
}
