// Minimal declaration of a library internal that MinTracker needs: an event and its level.
package unnamed;

public interface hr {
    Level a();
}
