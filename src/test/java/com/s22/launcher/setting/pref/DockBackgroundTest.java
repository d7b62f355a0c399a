/*
 * Checks that two dock settings reach a newly started launcher: a background turned on in
 * DockBgSettingActivity, and the search bar turned on from the dock page. Each test opens settings
 * from a running launcher and changes the setting. It then calls startLauncher again, which clears
 * the shared singletons, so the new launcher rebuilds its dock from the saved preferences.
 */
package com.s22.launcher.setting.pref;

import static com.s22.launcher.setting.pref.SettingsActivityTest.openFromLauncher;
import static com.s22.launcher.setting.pref.SettingsActivityTest.shown;
import static com.s22.launcher.setting.pref.SettingsActivityTest.startLauncher;
import static com.s22.launcher.setting.pref.SettingsActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;

import com.s22.launcher.Launcher;
import com.s22.launcher.setting.DockBgSettingActivity;
import com.s22launcher.galaxy.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The dock page's background screen turns the dock's background on; the launcher's dock then draws it. */
@RunWith(RobolectricTestRunner.class)
public class DockBackgroundTest {

    @Test
    public void dockBackgroundTurnedOnInSettingsIsDrawnByTheDock() {
        Launcher launcher = startLauncher();
        // With default settings the dock has no background drawable, so a non-null drawable after
        // the restart can only come from the switch.
        assertNull(launcher.hotseat.backgroundDrawable);
        SettingsActivity settings = openFromLauncher(launcher);
        tap(shown(settings), "pref_dock");
        tap(shown(settings), "pref_dock_background");
        // The background row starts its screen with a plain startActivity, so the intent is read
        // from the settings activity's shadow and the screen is built from it by hand.
        Intent started = shadowOf(settings).getNextStartedActivity();
        assertEquals(DockBgSettingActivity.class.getName(), started.getComponent().getClassName());
        DockBgSettingActivity screen = Robolectric.buildActivity(DockBgSettingActivity.class, started).setup().get();
        ((CompoundButton) screen.findViewById(R.id.dock_bg_enable)).performClick();

        Launcher again = startLauncher();
        assertNotNull(again.hotseat.backgroundDrawable);
    }

    @Test
    public void dockSearchBarTurnedOnInSettingsShowsOverTheDockAndTheDockTakesAFingerMove() {
        Launcher launcher = startLauncher();
        assertNull(launcher.hotseat.searchContainer);
        SettingsActivity settings = openFromLauncher(launcher);
        tap(shown(settings), "pref_dock");
        tap(shown(settings), "pref_hotseat_search");

        Launcher again = startLauncher();
        View bar = again.hotseat.searchContainer;
        // The search bar is attached to the drag layer, not to the dock itself.
        assertSame(again.getDragLayer(), bar.getParent());
        assertEquals(View.VISIBLE, bar.getVisibility());
        int shown = again.hotseat.getCurrentPage();
        long t = SystemClock.uptimeMillis();
        float y = again.hotseat.getHeight() / 2f;
        // All four events share down time t and are 20 ms apart. The finger stays at the dock's
        // vertical middle and moves 160 pixels to the right in total.
        again.hotseat.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 40, y, 0));
        again.hotseat.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 43, y, 0));
        again.hotseat.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 200, y, 0));
        again.hotseat.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 200, y, 0));
        // the finger moved right, so the dock turns to the page before the one it showed
        assertEquals(shown - 1, again.hotseat.getNextPage());
    }
}
