// Minimal declaration of a library internal that AppUtils needs: window insets (bottom, left, right).
package unnamed;

public interface df0 {
    int a();

    int b();

    int c();
}
