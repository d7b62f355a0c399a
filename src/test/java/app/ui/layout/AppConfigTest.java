/*
 * Checks AppConfig's linear range mapping, including reversed and zero-width ranges, and its
 * trimming of leading whitespace.
 */
package app.ui.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.animation.LinearInterpolator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {

    @Test
    public void mapToRangeMapsLinearlyAndRefusesEmptyRanges() {
        LinearInterpolator linear = new LinearInterpolator();
        // 15 sits halfway through 10..20, so it maps halfway through 100..200, which is 150.
        assertEquals(150f, AppConfig.mapToRange(15f, 10f, 20f, 100f, 200f, linear), 1e-4f);
        // A reversed target range runs downwards.
        assertEquals(175f, AppConfig.mapToRange(15f, 10f, 30f, 200f, 100f, linear), 1e-4f);
        // Distances are absolute, so a value below rangeAMin still moves forward.
        assertEquals(150f, AppConfig.mapToRange(5f, 10f, 20f, 100f, 200f, linear), 1e-4f);
        // When either range has zero width, the result is the target minimum, 100.
        assertEquals(100f, AppConfig.mapToRange(15f, 10f, 10f, 100f, 200f, linear), 0f);
        assertEquals(100f, AppConfig.mapToRange(15f, 10f, 20f, 100f, 100f, linear), 0f);
    }

    @Test
    public void stripWhitespaceDropsLeadingSpacesOnly() {
        // The leading space and the no-break space are both removed, and the trailing space stays.
        assertEquals("Clock ", AppConfig.stripWhitespace(" \u00a0 Clock "));
        assertEquals("Mail", AppConfig.stripWhitespace("Mail"));
        // Null input passes through as null.
        assertNull(AppConfig.stripWhitespace(null));
    }
}
