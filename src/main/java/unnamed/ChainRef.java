// Minimal declaration of a library internal that ChainCheck needs.
package unnamed;

public interface ChainRef {
}
