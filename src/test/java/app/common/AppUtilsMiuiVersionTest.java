package app.common;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;

/** The MIUI version rule the corner overlay uses to choose its window type on Xiaomi phones. */
@RunWith(RobolectricTestRunner.class)
public class AppUtilsMiuiVersionTest {

    @After
    public void resetProperties() {
        // Overrides are static and would leak into later tests, where the property must read
        // empty.
        ShadowSystemProperties.reset();
    }

    @Test
    public void versionIsTheNumberAfterTheLeadingLetter() {
        // not MIUI: the property is empty
        assertEquals(-1, AppUtils.getMiuiVersion());
        ShadowSystemProperties.override("ro.miui.ui.version.name", "V8");
        // Everything after the first letter is read: "V8" gives 8 and "V12" gives 12, so two
        // digits work too.
        assertEquals(8, AppUtils.getMiuiVersion());
        ShadowSystemProperties.override("ro.miui.ui.version.name", "V12");
        assertEquals(12, AppUtils.getMiuiVersion());
        // a name without a number after its first letter is no version
        ShadowSystemProperties.override("ro.miui.ui.version.name", "Vx");
        assertEquals(-1, AppUtils.getMiuiVersion());
    }
}
