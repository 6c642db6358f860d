// Minimal declaration of a library internal that AppUtils needs: the calendar item's styleable.
package unnamed;

public final class b10 {
    public static final int[] r = com.google.android.material.R.styleable.MaterialCalendarItem;
}
