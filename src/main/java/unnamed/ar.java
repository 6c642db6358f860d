// Minimal declaration of a library internal that AppUtils needs.
package unnamed;

public interface ar {
}
