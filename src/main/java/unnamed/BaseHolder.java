// Minimal declaration of a library internal that AbstractHolder needs.
package unnamed;

public abstract class BaseHolder {
}
