package com.s22.slidingmenu;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.preference.PreferenceManager;

import com.s22.launcher.Launcher;
import com.s22.launcher.LauncherStarter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SidebarStartTest {

    /**
     * commit() writes synchronously, so both values are stored before the launcher reads them
     * during start-up.
     */
    private static void prefs(boolean enabled) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_side_bar_favorite_app_pkg", "org.example.mail;")
                .putBoolean("pref_desktop_enable_side_bar", enabled).commit();
    }

    /** With favourite apps saved the start-up lays the side menu over the launcher, closed. */
    @Test
    public void favouritesSavedPutTheSideMenuOverTheLauncher() {
        prefs(true);
        Launcher launcher = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));
        // The menu is added as a child of launcherView, so it lies over the launcher.
        assertSame(launcher.launcherView, launcher.slidingMenuHelper.menu.getParent());
        assertFalse(launcher.slidingMenuHelper.menu.isMenuShowing());
    }

    /** The side bar setting turned off leaves the launcher without a side menu. */
    @Test
    public void sideBarSettingOffMakesNoMenu() {
        prefs(false);
        Launcher launcher = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));
        // With the setting off, no helper is made at all, so callers must check slidingMenuHelper
        // for null.
        assertNull(launcher.slidingMenuHelper);
    }

    /** A new user, with nothing saved, gets the side menu over the launcher. */
    @Test
    public void freshStartPutsTheSideMenuOverTheLauncher() {
        // Nothing is written first, so this shows the side bar is on by default.
        Launcher launcher = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));
        assertSame(launcher.launcherView, launcher.slidingMenuHelper.menu.getParent());
    }
}
