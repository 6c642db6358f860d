// Minimal declaration of a library internal that LastActiveSetter needs.
package unnamed;

public abstract class Mark {
    public boolean active;
}
