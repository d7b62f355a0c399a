package com.s22.launcher.setting.pref;

import static com.s22.launcher.setting.pref.SettingsActivityTest.openFromLauncher;
import static com.s22.launcher.setting.pref.SettingsActivityTest.shown;
import static com.s22.launcher.setting.pref.SettingsActivityTest.startLauncher;
import static com.s22.launcher.setting.pref.SettingsActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
        assertNull(launcher.hotseat.backgroundDrawable);
        SettingsActivity settings = openFromLauncher(launcher);
        tap(shown(settings), "pref_dock");
        tap(shown(settings), "pref_dock_background");
        Intent started = shadowOf(settings).getNextStartedActivity();
        assertEquals(DockBgSettingActivity.class.getName(), started.getComponent().getClassName());
        DockBgSettingActivity screen = Robolectric.buildActivity(DockBgSettingActivity.class, started).setup().get();
        ((CompoundButton) screen.findViewById(R.id.dock_bg_enable)).performClick();

        Launcher again = startLauncher();
        assertNotNull(again.hotseat.backgroundDrawable);
    }
}
