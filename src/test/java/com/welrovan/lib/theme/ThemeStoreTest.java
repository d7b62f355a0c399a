package com.welrovan.lib.theme;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.s22.launcher.Launcher;
import com.s22.launcher.LauncherStarter;
import com.s22launcher.galaxy.launcher.R;

import app.prefs.PrefHelper;
import model.ThemeInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThemeStoreTest {

    private static KKStoreTabHostActivity open(Launcher launcher, String target) {
        new app.prime.ActionClickListener(99, target, launcher).onClick(new AlertDialog.Builder(launcher).create(), 0);
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(KKStoreTabHostActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(KKStoreTabHostActivity.class, started).setup().get();
    }

    @Test
    public void storeOpensFromTheLauncherOnTheTabItNames() {
        Launcher launcher = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));

        KKStoreTabHostActivity store = open(launcher, "wallpaper");
        assertEquals(2, store.tabGroup.getChildCount());
        assertEquals(2, store.viewPager.getAdapter().getItemCount());
        assertEquals(R.id.wallpaper_tab, store.tabGroup.getCheckedRadioButtonId());
        assertEquals(1, store.viewPager.getCurrentItem());

        store = open(launcher, "theme_store");
        assertEquals(R.id.theme_tab, store.tabGroup.getCheckedRadioButtonId());
        assertEquals(0, store.viewPager.getCurrentItem());
    }

    @Test
    public void appliedThemeReachesTheLauncher() {
        Launcher launcher = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));
        ThemeInstalledView installed = new ThemeInstalledView(launcher, null);
        ThemeInfo theme = new ThemeInfo();
        theme.packageName = "com.s22launcher.theme.blue";
        theme.name = "Blue";
        theme.path = "/nowhere/";
        theme.fromConfig = true;
        installed.themes.add(theme);

        installed.applyTheme(0);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("com.s22launcher.theme.blue", PrefHelper.getThemePackageName(launcher));
        assertEquals("me.blue", PrefHelper.getThemeFileName(launcher));
        assertEquals("Blue", android.preference.PreferenceManager.getDefaultSharedPreferences(launcher)
                .getString("pref_theme_app_name", null));
    }
}
