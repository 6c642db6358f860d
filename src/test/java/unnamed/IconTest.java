/*
 * Checks that TextDrawable turns an icon slug into its label, accepts a class list that has a
 * leading space, falls back to a default glyph for an unknown slug, and sizes itself from the
 * given size at the test's xhdpi density.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** TextDrawable draws the glyph that assets/fa_iconos.json names; an unknown slug falls back. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class IconTest {
    @Test
    public void slugsMapToTheirGlyphAndAnUnknownOneFallsBack() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("\u271d", new TextDrawable(context, "fa-cross", 20f, -1).label);
        assertEquals("\u25a5", new TextDrawable(context, " fa-solid fa-book", 20f, -1).label);
        assertEquals("\uf059", new TextDrawable(context, "fa-no-such-icon", 20f, -1).label);
        // A size of 20 at xhdpi, density 2, gives an intrinsic width of 20 × 2 = 40 pixels.
        assertEquals(40, new TextDrawable(context, "fa-cross", 20f, -1).getIntrinsicWidth());
    }
}
