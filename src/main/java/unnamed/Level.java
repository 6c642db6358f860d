// Minimal declaration of a library internal that MinTracker needs.
package unnamed;

public interface Level extends Comparable<Level> {
}
