// Minimal declaration of a library internal that LastActiveSetter needs.
package unnamed;

public interface Token {
}
