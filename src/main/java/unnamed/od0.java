// Minimal declaration of a library internal that AppUtils needs: a relative padding (start, top, end, bottom).
package unnamed;

public class od0 {
    public int a;
    public int b;
    public int c;
    public int d;
}
