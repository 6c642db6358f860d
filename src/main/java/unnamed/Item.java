// Minimal declaration of a library internal that RemovalNotice needs.
package unnamed;

public interface Item {
}
