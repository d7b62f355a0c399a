package app.loadingicon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Path;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The loading-icon outline and the colour rule the grid's progress shadow is drawn with. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IconUtilsTest {

    /** The outline is the icon mask on a 100x100 box; the upper arrow starts in its top half. */
    @Test
    public void loadingOutlineIsTheMaskOnAHundredBox() {
        Path path = IconUtils.createLoadingIconPath();
        RectF bounds = new RectF();
        path.computeBounds(bounds, true);
        assertFalse(path.isEmpty());
        // Fits inside 0..100 and covers more than half its width.
        assertTrue(bounds.left >= 0 && bounds.top >= 0 && bounds.right <= 100 && bounds.bottom <= 100);
        assertTrue(bounds.width() > 50);

        float[] upper = IconUtils.getUpperArrowPosTan(path, 100, 0.5f);
        float[] lower = IconUtils.getLowerArrowPosTan(path, 100, 0.5f);
        assertTrue(upper[1] < 0.5f);
        assertTrue(lower[1] > 0.5f);
    }

    /** The alpha byte is replaced and clamped to 0..255. */
    @Test
    public void alphaIsReplacedAndClamped() {
        // 128 is 0x80. 300 clamps to 255 (0xFF) and -5 clamps to 0, while the colour bytes never
        // change.
        assertEquals(0x80112233, IconUtils.withAlpha(0xFF112233, 128));
        assertEquals(0xFF112233, IconUtils.withAlpha(0x00112233, 300));
        assertEquals(0x00112233, IconUtils.withAlpha(0xFF112233, -5));
    }
}
