/*
 * Drives the launcher's edit (overview) mode under Robolectric. It uses a real long press on an
 * empty part of the first page, taps on the mode's buttons and Back, and makes a direct call that
 * adds a page in front of the extra empty screen. Each test starts a fresh Launcher activity and
 * moves the main looper forward by hand. Long-press timeouts, posted clicks and the scale
 * animations only run when the test idles the looper, so each assertion depends on the idle that
 * comes just before it.
 */
package com.s22.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import com.s22launcher.galaxy.launcher.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EditModeTest {

    @Test
    public void longPressOpensEditModeWherePagesAreAdded() {
        Launcher launcher = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));
        // Runs the queued startup work so the workspace has pages to look up.
        shadowOf(Looper.getMainLooper()).idle();
        Workspace workspace = launcher.workspace;
        // Waits until cell (0, 1) of screen 0 holds a view, so the page is bound and laid out
        // before its position on screen is read.
        ModelTest.waitFor(() -> workspace.getScreenWithId(0L).getChildAt(0, 1) != null); // the default clock

        // a finger holds an empty spot of the page (below the clock), then lifts
        View page = workspace.getPageAt(0);
        int[] at = new int[2];
        page.getLocationOnScreen(at);
        View root = launcher.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        // The press point is centred across the page and 80% of the way down it. For example, a
        // 1000-pixel-tall page starting at screen y 100 gives y = 900. DOWN and UP share the down
        // time t, as one gesture needs.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + page.getWidth() / 2f, at[1] + page.getHeight() * 0.8f, 0));
        // A whole second of looper time passes while the finger is down, so the long-press timeout
        // fires before the UP, which carries a later event time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        root.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, at[0] + page.getWidth() / 2f, at[1] + page.getHeight() * 0.8f, 0));
        // Edit mode is already on when the finger lifts, but the page only reaches its 0.7 scale
        // after another second of idling.
        assertTrue(workspace.isInOverviewMode());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0.7f, workspace.getPageAt(0).getScaleX(), 0.01f);

        // a finger taps the middle of the Add page button, twice, through the window
        View addPage = launcher.findViewById(R.id.add_button);
        assertTrue(addPage.isShown());
        tap(launcher, addPage);
        tap(launcher, addPage);
        // Starting from one page, two taps give three pages, each with its own indicator marker,
        // and the workspace heads to index 2, the last page added.
        assertEquals(3, workspace.getPageCount());
        assertEquals(3, workspace.mPageIndicator.markers.size());
        assertEquals(2, workspace.getNextPage());

        // Back leaves edit mode; the pages left empty are removed.
        launcher.onBackPressed();
        // Leaving edit mode takes effect at once. Removing the empty pages and scaling back to 1.0
        // are checked only after a further second of looper time.
        assertFalse(workspace.isInOverviewMode());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, workspace.getPageCount());
        assertEquals(1.0f, workspace.getPageAt(0).getScaleX(), 0.01f);
    }

    /** A finger's tap at the middle of the view's place on screen, sent to the window's root view. */
    static void tap(Launcher launcher, View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // Centre of the view in screen coordinates. For example, a 200×100 view at (40, 600) gives
        // (140, 650).
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        View root = launcher.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The UP comes 50 ms of event time after the DOWN, far below the one-second hold used for
        // the long press. The idle afterwards runs any click the view posted.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void editModeMenuOpensWallpaperPickerAndSettings() {
        Launcher launcher = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));
        // Here edit mode is entered through performLongClick, with no touch events, and is checked
        // without idling.
        launcher.workspace.getPageAt(0).performLongClick();
        assertTrue(launcher.workspace.isInOverviewMode());

        assertTrue(launcher.findViewById(R.id.wallpaper_button).performClick());
        // The test idles the main looper for Launcher.sClickDelay before reading the started
        // intent; the same wait follows each button below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Launcher.sClickDelay));
        Intent picker = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_SET_WALLPAPER, picker.getAction());
        // With no wallpaper setting stored, the set-wallpaper intent is aimed at the launcher's
        // own package.
        assertEquals(launcher.getPackageName(), picker.getPackage());

        // The wallpaper setting "1" asks the system's chooser instead.
        PreferenceManager.getDefaultSharedPreferences(launcher).edit()
                .putString("pref_desktop_style_to_select_wallpaper", "1").commit();
        launcher.findViewById(R.id.wallpaper_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Launcher.sClickDelay));
        Intent chooser = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the same set-wallpaper intent in its EXTRA_INTENT.
        assertEquals(Intent.ACTION_SET_WALLPAPER, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        launcher.findViewById(R.id.kk_settings_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Launcher.sClickDelay));
        Intent settings = shadowOf(launcher).getNextStartedActivity();
        // The kk_settings_button opens SettingsActivity by class name, with "SETTINGS_FRAGMENT" as
        // its fragment_title extra.
        assertEquals("com.s22.launcher.setting.pref.SettingsActivity", settings.getComponent().getClassName());
        assertEquals("SETTINGS_FRAGMENT", settings.getStringExtra("fragment_title"));
    }

    @Test
    public void extraEmptyScreenStaysLastWhenPagesAreAdded() {
        Launcher launcher = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));
        Workspace workspace = launcher.workspace;
        // Puts the extra empty screen behind the default page before edit mode starts, giving two
        // pages.
        workspace.insertNewWorkspaceScreen(Workspace.EXTRA_EMPTY_SCREEN_ID);
        workspace.enterOverviewMode();

        // The new page gets id 1 and index 1, in front of the extra empty screen, which stays last
        // at index 2.
        workspace.addEmptyScreenBeforeSpecialScreen();
        assertEquals(3, workspace.getPageCount());
        assertEquals(1L, workspace.getScreenIdForPageIndex(1));
        assertEquals(Workspace.EXTRA_EMPTY_SCREEN_ID, workspace.getScreenIdForPageIndex(2));
    }
}
