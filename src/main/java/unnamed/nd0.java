// Minimal declaration of a library internal that AppUtils needs.
package unnamed;

public interface nd0 {
    void d(int i, Object obj);
}
