package com.s22.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPackageManager;

/** The model: first load of the favorites into the database and the home screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ModelTest {

    static final ComponentName SETTINGS = new ComponentName("com.android.settings", "com.android.settings.Settings");

    @org.junit.Before
    public void freshHolder() {
        // Each test has a new application; the process-wide holder is made again for it.
        AppContextHolder.sInstance = null;
    }

    /**
     * Unlike LauncherStarter.installApp, this sets no application label.
     */
    static void install(ComponentName cn, String label) {
        ShadowPackageManager spm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ActivityInfo ai = new ActivityInfo();
        ai.packageName = cn.getPackageName();
        ai.name = cn.getClassName();
        ai.nonLocalizedLabel = label;
        ai.applicationInfo = new ApplicationInfo();
        ai.applicationInfo.packageName = cn.getPackageName();
        ai.exported = true;
        spm.addOrUpdateActivity(ai);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        spm.addIntentFilterForActivity(cn, filter);
    }

    /** Idles the main looper until the check holds (the loader runs on its own thread). */
    public static void waitFor(java.util.function.BooleanSupplier check) {
        // 300 rounds of 10 ms, about 3 s; on time-out it returns without failing, and the caller's
        // next assertion reports it.
        for (int i = 0; i < 300 && !check.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10); // real time: the loader thread runs meanwhile
            } catch (InterruptedException e) {
                // An interrupted wait fails the test instead of carrying on.
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The Settings shortcut at (0, 3) of screen 0 shows that the default workspace is bound.
     */
    static Launcher startLoaded() {
        Launcher launcher = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));
        waitFor(() -> holds(launcher, 0, 3));
        return launcher;
    }

    /** Whether page 0 shows the Settings shortcut at the cell. */
    static boolean holds(Launcher launcher, int x, int y) {
        CellLayout page = launcher.workspace.getScreenWithId(0L);
        View v = page == null ? null : page.getChildAt(x, y);
        return v != null && v.getTag() instanceof ShortcutInfo2
                && SETTINGS.equals(((ShortcutInfo2) v.getTag()).intent.getComponent());
    }

    /**
     * Queries the favorites table through the provider; the caller closes the cursor.
     */
    static Cursor row(String where, String... args) {
        return RuntimeEnvironment.getApplication().getContentResolver().query(
                Uri.parse("content://com.s22.launcher.settings/favorites"), null, where, args, null);
    }

    /** First start: the default workspace rows land in the favorites table and show on page 0. */
    @Test
    public void firstStartPlacesDefaultItemsAndBindsThem() {
        install(SETTINGS, "Settings");
        ComponentName dialer = new ComponentName("com.android.dialer", "com.android.dialer.DialtactsActivity");
        install(dialer, "Phone");
        Launcher launcher = startLoaded();

        // The intent is stored with the component in short form, so this pattern matches the
        // Settings row.
        try (Cursor c = row("intent LIKE ?", "%com.android.settings/.Settings%")) {
            assertTrue(c.moveToFirst());
            // -100 is the desktop container, the same value the widget row test writes.
            assertEquals(-100L, c.getLong(c.getColumnIndexOrThrow("container")));
            assertEquals(0, c.getInt(c.getColumnIndexOrThrow("cellX")));
            assertEquals(3, c.getInt(c.getColumnIndexOrThrow("cellY")));
        }
        View icon = launcher.workspace.getScreenWithId(0L).getChildAt(0, 3);
        assertEquals(SETTINGS, ((ShortcutInfo2) icon.getTag()).intent.getComponent());
        // Index 1 is the top drawable, where the icon sits above the label.
        assertNotNull("its icon shows", ((android.widget.TextView) icon).getCompoundDrawables()[1]);
        assertFalse(launcher.isWorkspaceLoading);
        // Apps of the default file that are not installed get no row; the dock rows are there.
        try (Cursor c = row("intent LIKE ?", "%com.android.deskclock%")) {
            // The default layout names deskclock, but it is not installed, so no row is written
            // for it.
            assertEquals(0, c.getCount());
        }
        // Four rows have container -101, the dock.
        try (Cursor c = row("container = ?", "-101")) {
            assertEquals(4, c.getCount());
        }
        // The dock row of rank 0 shows in the dock's first page.
        View phone = launcher.hotseat.getCellLayoutByScreen(0).getChildAt(0, 0);
        assertEquals(dialer, ((ShortcutInfo2) phone.getTag()).intent.getComponent());
    }

    /** At the start the dock shows its first page, whose Phone icon lies on the screen. */
    @Test
    public void dockShowsItsFirstPageWithItsIconsOnScreen() {
        ComponentName dialer = new ComponentName("com.android.dialer", "com.android.dialer.DialtactsActivity");
        install(dialer, "Phone");
        Launcher launcher = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));
        waitFor(() -> launcher.hotseat.getCurrentCellLayout().getChildAt(0, 0) != null);

        View phone = launcher.hotseat.getCurrentCellLayout().getChildAt(0, 0);
        assertEquals(dialer, ((ShortcutInfo2) phone.getTag()).intent.getComponent());
        int[] at = new int[2];
        phone.getLocationOnScreen(at);
        // Both edges of the icon must fall inside the dock's width; an icon on another dock page
        // would lie outside it.
        assertTrue(at[0] + " on a " + launcher.hotseat.getWidth() + "-px dock",
                at[0] >= 0 && at[0] + phone.getWidth() <= launcher.hotseat.getWidth());
    }
}
