package com.s22.launcher.setting.pref;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;

import app.launcher.util.LauncherUtils2;
import app.favorite.FontManager;
import app.prefs.PrefHelper;

import com.s22.launcher.AppContextHolder;
import com.s22.launcher.Launcher;
import com.s22.launcher.LauncherStarter;
import com.s22.launcher.setting.fragment.DesktopPreFragment;
import com.s22.launcher.setting.fragment.LauncherSettingFragment;
import com.s22launcher.galaxy.launcher.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import prefs.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    static final String[] PAGES = {"pref_desktop", "pref_dock", "pref_drawer", "pref_folder", "pref_theme",
            "pref_gesture", "pref_notification", "pref_security_and_privacy", "pref_more", "pref_about_launcher"};

    /** Starts the launcher with a fresh PrefsHelper (it keeps the first application it saw). */
    public static Launcher startLauncher() {
        ReflectionHelpers.setStaticField(PrefsHelper.class, "sInstance", null);
        // a new process: the holder (model, grid profile) of an earlier test's application is gone
        ReflectionHelpers.setStaticField(AppContextHolder.class, "sInstance", null);
        return LauncherStarter.start(Robolectric.buildActivity(Launcher.class));
    }

    /** Opens settings the way the launcher does when the desktop double-tap is set to "launcher settings". */
    public static SettingsActivity openFromLauncher(Launcher launcher) {
        PreferenceManager.getDefaultSharedPreferences(launcher).edit()
                .putString("pref_guesture_desktop_double_tap", "3").commit();
        LauncherUtils2.performGestureAction(7, launcher, 0, null, null);
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("SETTINGS_FRAGMENT", started.getStringExtra("fragment_title"));
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return settings;
    }

    public static PreferenceFragment shown(SettingsActivity settings) {
        settings.getFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        return (PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Taps the preference's row in the fragment's list. */
    public static void tap(PreferenceFragment fragment, String key) {
        ListView list = fragment.getView().findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == fragment.findPreference(key)) {
                shadowOf(list).performItemClick(i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row " + key);
    }

    @After
    public void dropTheChangedSettings() {
        ReflectionHelpers.setStaticField(AppContextHolder.class, "sInstance", null);
        ReflectionHelpers.setStaticField(PrefsHelper.class, "sInstance", null);
    }

    @Test
    public void settingsOpenFromTheLauncherAndListTheirPages() {
        Launcher launcher = startLauncher();
        SettingsActivity settings = openFromLauncher(launcher);
        PreferenceFragment root = shown(settings);
        assertTrue(root instanceof LauncherSettingFragment);
        for (String key : PAGES) {
            assertNotNull(key, root.findPreference(key));
        }
        tap(root, "pref_desktop");
        assertTrue(shown(settings) instanceof DesktopPreFragment);
    }

    @Test
    public void desktopGridSizeIsSavedAndReachesTheLaunchersGrid() {
        Launcher launcher = startLauncher();
        SettingsActivity settings = openFromLauncher(launcher);
        tap(shown(settings), "pref_desktop");
        PreferenceFragment desktop = shown(settings);
        tap(desktop, "pref_desktop_grid_size");

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.picker1)).setValue(6);
        ((NumberPicker) dialog.findViewById(R.id.picker2)).setValue(4);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(6, PreferenceManager.getDefaultSharedPreferences(launcher).getInt("pref_desktop_grid_row_size", 0));
        assertEquals(4, PreferenceManager.getDefaultSharedPreferences(launcher).getInt("pref_desktop_grid_cloumn_size", 0));
        assertEquals(6f, launcher.getGridConfig().gridRows, 0f);
        assertEquals(4f, launcher.getGridConfig().gridColumns, 0f);
        // columns x rows, the same as the page shows when opened again
        assertEquals("4 x 6", desktop.findPreference("pref_desktop_grid_size").getSummary().toString());
        SettingsActivity again = openFromLauncher(launcher);
        tap(shown(again), "pref_desktop");
        assertEquals("4 x 6", shown(again).findPreference("pref_desktop_grid_size").getSummary().toString());
    }

    @Test
    public void drawerSortChoiceIsSavedWhereTheDrawerReadsIt() {
        Launcher launcher = startLauncher();
        SettingsActivity settings = openFromLauncher(launcher);
        tap(shown(settings), "pref_drawer");
        tap(shown(settings), "pref_apps_sort_new_second");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // "New apps second"
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, PrefHelper.getAppsSortNewSecond(launcher));
    }

    @Test
    public void fontListOffersTheSystemFontsAndSavesThePickedOneForTheLauncher() {
        Launcher launcher = startLauncher();
        SettingsActivity settings = openFromLauncher(launcher);
        tap(shown(settings), "pref_theme");
        tap(shown(settings), "pref_theme_select_font");
        // four styles per system font: DEFAULT x4, then MONOSPACE NORMAL, BOLD ...
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5);
        shadowOf(Looper.getMainLooper()).idle();
        String saved = PreferenceManager.getDefaultSharedPreferences(launcher).getString("pref_theme_select_font", null);
        assertTrue(saved, saved.startsWith("MONOSPACE;BOLD;system;"));
        assertNotNull(FontManager.getSavedTypeface(launcher));
    }
}
