// Minimal declaration of a library internal that StateHolder needs.
package unnamed;

public interface StateBase {
}
