package unnamed;

/**
 * Small helpers that Kotlin inlines at its call sites.
 */
public final class InlineHelpers {

    /**
     * One step of a data class hash: (acc + s.hashCode()) * factor.
     */
    public static final int hashStep(String s, int acc, int factor) {
        return (acc + s.hashCode()) * factor;
    }

    public static final String concat(String a, String b, String c) {
        return a + b + c;
    }
}
