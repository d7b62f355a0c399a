/*
 * Checks how PrefHelper reads values from the default shared preferences and what it falls back
 * to, along with the static timestamp behind its recent-activity check. Before each test the
 * static PrefsHelper singleton is set back to null, so the helper binds to the new application
 * Robolectric gives that test, with empty preferences.
 */
package app.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import prefs.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class PrefHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void freshPrefsHelper() {
        // the helper keeps the first application it saw; each test has a new one
        ReflectionHelpers.setStaticField(PrefsHelper.class, "sInstance", null);
    }

    @Test
    public void dockCountPerPageFallsBackToResourceDefault() {
        PrefHelper.setDockIconCount(context, 1100L, 3);
        // A count stored for page 1100 reads back unchanged.
        assertEquals(3, PrefHelper.getDockCountForPage(context, 1100L));
        // a stored value that is no number gives the resource default, an unknown page gives 1
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pref_dock_icons", "x").commit();
        assertEquals(5, PrefHelper.getDockCountForPage(context, 1000L));
        assertEquals(1, PrefHelper.getDockCountForPage(context, 42L));
    }

    @Test
    public void folderPreviewStyleNamesMapToIds() {
        // With nothing stored the id is 2. "clip" maps to 6, and any name the helper doesn't
        // recognise maps to 0.
        assertEquals(2, PrefHelper.getFolderPreviewStyleId(context));
        PrefHelper.setFolderPreviewStyle(context, "clip");
        assertEquals(6, PrefHelper.getFolderPreviewStyleId(context));
        PrefHelper.setFolderPreviewStyle(context, "unknown");
        assertEquals(0, PrefHelper.getFolderPreviewStyleId(context));
    }

    @Test
    public void drawerIsVerticalOnlyForTheNonHorizontalStyles() {
        assertFalse(PrefHelper.isDrawerVerticalSlide(context));
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("pref_drawer_slide_orientation", "Vertical").commit();
        // The stored value is the capitalised string "Vertical", and only that switches the check
        // to true here.
        assertTrue(PrefHelper.isDrawerVerticalSlide(context));
    }

    @Test
    public void recentWindowExpiresAfterFiveMinutesAndResets() {
        // lastActiveTimeMillis is a static field and survives between tests, so each check sets it
        // first.
        PrefHelper.lastActiveTimeMillis = System.currentTimeMillis();
        assertTrue(PrefHelper.isWithinRecentWindow());
        // 6 * 60 * 1000 = 360000 ms is six minutes, past the five-minute window. The failed check
        // also resets the field to -1.
        PrefHelper.lastActiveTimeMillis = System.currentTimeMillis() - 6 * 60 * 1000;
        assertFalse(PrefHelper.isWithinRecentWindow());
        assertEquals(-1L, PrefHelper.lastActiveTimeMillis);
    }
}
