/*
 * Drives the launcher's settings end to end and provides the static helpers that the other
 * settings tests import. startLauncher clears the PrefsHelper and AppContextHolder singletons
 * before starting, so each start rereads the preferences like a new process. openFromLauncher
 * opens SettingsActivity through the launcher's gesture action. shown applies pending fragment
 * transactions and returns the page in the container, and tap clicks a preference's row. A typical
 * test starts the launcher, opens settings, taps a page and a row, and answers the dialog. It then
 * checks the saved value and, often after another start, what the launcher shows.
 */
package com.s22.launcher.setting.pref;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.TwoStatePreference;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;

import app.launcher.util.LauncherUtils;
import app.launcher.util.LauncherUtils2;
import app.favorite.FontManager;
import app.prefs.PrefHelper;

import com.s22.launcher.AppContextHolder;
import com.s22.launcher.CellLayout;
import com.s22.launcher.Launcher;
import com.s22.launcher.LauncherStarter;
import com.s22.launcher.locker.AppLockTest;
import com.s22.launcher.locker.ChooseLockPattern;
import com.s22.launcher.locker.UnlockPatternActivity;
import com.s22.launcher.setting.fragment.DesktopPreFragment;
import com.s22.launcher.setting.fragment.GesturePreFragment;
import com.s22.launcher.setting.fragment.LauncherSettingFragment;
import com.s22.launcher.setting.fragment.MorePreFragment;
import com.s22launcher.galaxy.launcher.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import prefs.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * The ten keys the root settings page must offer, one for each sub-page.
     */
    static final String[] PAGES = {"pref_desktop", "pref_dock", "pref_drawer", "pref_folder", "pref_theme",
            "pref_gesture", "pref_notification", "pref_security_and_privacy", "pref_more", "pref_about_launcher"};

    /** Starts the launcher with a fresh PrefsHelper (it keeps the first application it saw). */
    public static Launcher startLauncher() {
        return startLauncher(Robolectric.buildActivity(Launcher.class));
    }

    public static Launcher startLauncher(ActivityController<Launcher> controller) {
        // Clearing both statics before the controller starts makes the launcher create new ones
        // from this test's application and its current preferences.
        ReflectionHelpers.setStaticField(PrefsHelper.class, "sInstance", null);
        // a new process: the holder (model, grid profile) of an earlier test's application is gone
        ReflectionHelpers.setStaticField(AppContextHolder.class, "sInstance", null);
        return LauncherStarter.start(controller);
    }

    /** Opens settings the way the launcher does when the desktop double-tap is set to "launcher settings". */
    public static SettingsActivity openFromLauncher(Launcher launcher) {
        // The stored double-tap value makes the gesture call below start SettingsActivity; the
        // test reads that intent instead of building its own.
        PreferenceManager.getDefaultSharedPreferences(launcher).edit()
                .putString("pref_guesture_desktop_double_tap", "3").commit();
        LauncherUtils2.performGestureAction(7, launcher, 0, null, null);
        Intent started = shadowOf(launcher).getNextStartedActivity();
        // The intent must target SettingsActivity and carry the extra that names the root settings
        // fragment.
        assertEquals(SettingsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("SETTINGS_FRAGMENT", started.getStringExtra("fragment_title"));
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, started).setup().get();
        // Idling lets the activity's first fragment transaction and its posted work finish before
        // a caller looks for the page.
        shadowOf(Looper.getMainLooper()).idle();
        return settings;
    }

    public static PreferenceFragment shown(SettingsActivity settings) {
        // A tap that opens a sub-page replaces the fragment through a transaction. Running that
        // transaction and idling makes the lookup return the new page rather than the previous
        // one.
        settings.getFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        return (PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Taps the preference's row in the fragment's list. */
    public static void tap(PreferenceFragment fragment, String key) {
        // Rows are matched by identity with the key's Preference object. A key with no preference,
        // or one whose preference is not in this list, ends in the AssertionError below.
        ListView list = fragment.getView().findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == fragment.findPreference(key)) {
                // Idling after the click runs whatever the row opens, such as a dialog, a new page
                // or a started activity, before the caller checks it.
                shadowOf(list).performItemClick(i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row " + key);
    }

    @After
    public void dropTheChangedSettings() {
        // Clearing the singletons again after each test stops a helper bound to this test's
        // application from reaching the next test.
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

    private static PreferenceFragment page(Launcher launcher, String key) {
        // Each call opens a new settings activity, so the page is always reached from the root,
        // whatever was opened before.
        SettingsActivity settings = openFromLauncher(launcher);
        tap(shown(settings), key);
        return shown(settings);
    }

    private static boolean checked(PreferenceFragment page, String key) {
        return ((TwoStatePreference) page.findPreference(key)).isChecked();
    }

    @Test
    public void everyPageOpensFromSettingsAndShowsItsSavedValues() {
        Launcher launcher = startLauncher();
        // All values are committed before any page opens, so each page must read them from storage
        // when it is created.
        PreferenceManager.getDefaultSharedPreferences(launcher).edit()
                .putFloat("pref_desktop_icon_scale", 0.9f).putFloat("pref_dock_icon_size", 0.8f)
                .putBoolean("pref_drawer_enable_app_suggestions", true).putString("pref_key_folder_preview_background", "5")
                .putBoolean("pref_drawer_display_label_as_two_lines", true).putBoolean("pref_more_missed_call_count", true)
                .putBoolean("pref_common_enable_app_lock", true).putString("pref_common_change_unlock_pattern", "0123")
                .commit();
        // The 0.9f scale is shown as a whole percentage, 0.9 x 100 = 90%; the dock's 0.8f likewise
        // gives 80%.
        assertEquals("90%", page(launcher, "pref_desktop").findPreference("pref_desktop_icon_scale").getSummary().toString());
        assertEquals("80%", page(launcher, "pref_dock").findPreference("pref_dock_icon_size").getSummary().toString());
        assertTrue(checked(page(launcher, "pref_drawer"), "pref_drawer_enable_app_suggestions"));
        // The ListPreference maps the stored value "5" to its entry text, which must be "Custom
        // image".
        assertEquals("Custom image", ((ListPreference) page(launcher, "pref_folder").findPreference("pref_key_folder_preview_background")).getEntry());
        assertTrue(checked(page(launcher, "pref_theme"), "pref_drawer_display_label_as_two_lines")); // fonts are here too
        assertTrue(page(launcher, "pref_gesture") instanceof GesturePreFragment); // its rows show no values
        assertTrue(checked(page(launcher, "pref_notification"), "pref_more_missed_call_count"));
        assertTrue(page(launcher, "pref_more") instanceof MorePreFragment);
        // The version row's title is the version-title string formatted with the app's version
        // name.
        assertEquals(launcher.getString(R.string.pref_version_title, LauncherUtils.getVersionName(launcher)),
                page(launcher, "pref_about_launcher").findPreference("pref_version").getTitle().toString());

        // privacy and security: with a saved pattern, the page opens once the pattern is drawn
        SettingsActivity settings = openFromLauncher(launcher);
        tap(shown(settings), "pref_security_and_privacy");
        Intent unlock = shadowOf(settings).getNextStartedActivity();
        assertEquals(UnlockPatternActivity.class.getName(), unlock.getComponent().getClassName());
        // Returning RESULT_OK for the unlock intent makes settings go on to start the security
        // page, and that page's intent is read next.
        shadowOf(settings).receiveResult(unlock, Activity.RESULT_OK, null);
        Intent started = shadowOf(settings).getNextStartedActivity();
        CommonSecurityAndPrivacyPrefActivity security = Robolectric.buildActivity(CommonSecurityAndPrivacyPrefActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((TwoStatePreference) security.fragment.findPreference("pref_common_enable_app_lock")).isChecked());
    }

    @Test
    public void desktopGridSizeIsSavedAndReachesTheLaunchersGrid() {
        Launcher launcher = startLauncher();
        SettingsActivity settings = openFromLauncher(launcher);
        tap(shown(settings), "pref_desktop");
        PreferenceFragment desktop = shown(settings);
        tap(desktop, "pref_desktop_grid_size");

        // The grid row opens a dialog with two number pickers. As the saved values below show,
        // picker1 sets the rows and picker2 the columns.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.picker1)).setValue(6);
        ((NumberPicker) dialog.findViewById(R.id.picker2)).setValue(4);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(6, PreferenceManager.getDefaultSharedPreferences(launcher).getInt("pref_desktop_grid_row_size", 0));
        assertEquals(4, PreferenceManager.getDefaultSharedPreferences(launcher).getInt("pref_desktop_grid_cloumn_size", 0));
        // The launcher's grid config holds floats, compared here with zero tolerance, and it
        // changes without restarting the launcher.
        assertEquals(6f, launcher.getGridConfig().gridRows, 0f);
        assertEquals(4f, launcher.getGridConfig().gridColumns, 0f);
        // columns x rows, the same as the page shows when opened again
        assertEquals("4 x 6", desktop.findPreference("pref_desktop_grid_size").getSummary().toString());
        // A second settings activity builds the page again from storage and must show the same
        // summary.
        SettingsActivity again = openFromLauncher(launcher);
        tap(shown(again), "pref_desktop");
        assertEquals("4 x 6", shown(again).findPreference("pref_desktop_grid_size").getSummary().toString());
    }

    @Test
    public void desktopGridChosenInSettingsSizesTheHomePagesOnReturnAndAfterARestart() {
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class);
        Launcher launcher = startLauncher(controller);
        SettingsActivity settings = openFromLauncher(launcher);
        // The launcher is paused while settings is in front, so the new grid has to be applied
        // when the launcher resumes.
        controller.pause();
        tap(shown(settings), "pref_desktop");
        tap(shown(settings), "pref_desktop_grid_size");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.picker1)).setValue(7);
        ((NumberPicker) dialog.findViewById(R.id.picker2)).setValue(5);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        controller.resume();
        CellLayout page = (CellLayout) launcher.workspace.getChildAt(launcher.workspace.getCurrentPage());
        // After the resume, the current home page has 5 columns (getCountX) and 7 rows
        // (getCountY), matching picker2 = 5 and picker1 = 7.
        assertEquals("5 x 7", page.getCountX() + " x " + page.getCountY());
        Launcher again = startLauncher();
        page = (CellLayout) again.workspace.getChildAt(again.workspace.getCurrentPage());
        assertEquals("5 x 7", page.getCountX() + " x " + page.getCountY());
    }

    @Test
    public void drawerSortChoiceIsSavedWhereTheDrawerReadsIt() {
        Launcher launcher = startLauncher();
        SettingsActivity settings = openFromLauncher(launcher);
        tap(shown(settings), "pref_drawer");
        tap(shown(settings), "pref_apps_sort_new_second");
        // This row uses a platform AlertDialog, so its item is clicked through ShadowAlertDialog;
        // the stored setting must equal the clicked index, 1.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // "New apps second"
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, PrefHelper.getAppsSortNewSecond(launcher));
    }

    @Test
    public void drawerStyleDialogOpensFromTheDrawerPageAndSavesTheChosenStyle() {
        Launcher launcher = startLauncher();
        SettingsActivity settings = openFromLauncher(launcher);
        tap(shown(settings), "pref_drawer");
        PreferenceFragment drawer = shown(settings);
        tap(drawer, "pref_drawer_slide_orientation");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The androidx dialog holds the style list as the first child of its custom frame.
        ListView styles = (ListView) ((ViewGroup) dialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
        assertEquals(4, styles.getAdapter().getCount());
        shadowOf(styles).performItemClick(1); // "Vertical"
        shadowOf(Looper.getMainLooper()).idle();
        // The chosen style is saved by its name. That name also makes isDrawerVerticalSlide true
        // and becomes the row's summary.
        assertEquals("Vertical", PrefHelper.getDrawerSlideOrientation(launcher));
        assertTrue(PrefHelper.isDrawerVerticalSlide(launcher));
        assertEquals("Vertical", drawer.findPreference("pref_drawer_slide_orientation").getSummary().toString());
    }

    @Test
    public void fontListOffersTheSystemFontsAndSavesThePickedOneForTheLauncher() throws InterruptedException {
        Launcher launcher = startLauncher();
        SettingsActivity settings = openFromLauncher(launcher);
        tap(shown(settings), "pref_theme");
        tap(shown(settings), "pref_theme_select_font");
        // four styles per system font: DEFAULT x4, then MONOSPACE NORMAL, BOLD ...; each row previews its font and style
        android.app.AlertDialog fonts = ShadowAlertDialog.getLatestAlertDialog();
        ListView rows = fonts.getListView();
        // Polls up to 300 rounds of 10 ms, idling the main looper each round, until row 5's
        // preview typeface is a different object from row 0's. With four rows per font, row 5 is 4
        // + 1, the second style of the second font.
        for (int i = 0; i < 300 && typeface(rows, 5) == typeface(rows, 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Typefaces are compared by reference, so the rows only need distinct objects.
        assertNotEquals(typeface(rows, 0), typeface(rows, 5));
        shadowOf(fonts).clickOnItem(5);
        shadowOf(Looper.getMainLooper()).idle();
        String saved = PreferenceManager.getDefaultSharedPreferences(launcher).getString("pref_theme_select_font", null);
        // The saved value must begin with the font, the style and "system", each followed by a
        // semicolon; the saved string itself is the failure message.
        assertTrue(saved, saved.startsWith("MONOSPACE;BOLD;system;"));
        // FontManager must turn the saved string back into a typeface.
        assertNotNull(FontManager.getSavedTypeface(launcher));
    }

    /** Theme > Scan fonts finds the font files apps carry (here the launcher's own) and ends; the font list then offers them. */
    @Test
    public void scanFontsFindsTheFontsAppsCarryForTheFontList() throws InterruptedException {
        Launcher launcher = startLauncher();
        SettingsActivity settings = openFromLauncher(launcher);
        tap(shown(settings), "pref_theme");
        tap(shown(settings), "pref_theme_scan_font");
        AlertDialog scan = (AlertDialog) ShadowDialog.getLatestDialog();
        // Waits up to 500 rounds of 10 ms for the scan dialog to close by itself, idling the main
        // looper between sleeps so its completion can run.
        for (int i = 0; i < 500 && scan.isShowing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(!scan.isShowing());
        tap(shown(settings), "pref_theme_select_font");
        ListView rows = ShadowAlertDialog.getLatestAlertDialog().getListView();
        java.util.ArrayList<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            // Each font row is an ItemIdentity, and its prefix holds the name that is checked; the
            // whole list is the failure message.
            names.add(((app.favorite.ItemIdentity) rows.getAdapter().getItem(i)).prefix);
        }
        assertTrue(names.toString(), names.contains("HelveticaNeueLTPro-Th"));
    }

    private static android.graphics.Typeface typeface(ListView rows, int row) {
        // Passing a null convertView makes the adapter build a new row on each call, so the
        // typeface reflects the preview's current state.
        return ((android.widget.TextView) rows.getAdapter().getView(row, null, rows)).getTypeface();
    }

    /** Swipes up on the home screen, which opens the drawer (the default swipe-up action). */
    private static void swipeUp(Launcher launcher) {
        long t = android.os.SystemClock.uptimeMillis();
        // The finger goes from y = 800 to 500 and then to 200 at x = 300 within 100 ms, an upward
        // move of 600 pixels.
        launcher.workspace.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 300, 800, 0));
        launcher.workspace.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, 300, 500, 0));
        launcher.workspace.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, 300, 200, 0));
    }

    /** A drawer style picked in settings shows when the drawer opens again: "Vertical Section" is the lettered list. */
    @Test
    public void drawerStylePickedInSettingsShowsInTheReopenedDrawer() {
        // Installing one app gives the drawer something to lay out on its first page.
        LauncherStarter.installApp("org.example.notes", "Notes");
        Launcher launcher = startLauncher();
        swipeUp(launcher);
        // The default style lays out the drawer's first page as a CellLayout grid.
        assertTrue(launcher.appsPagedView.getPageAt(0) instanceof com.s22.launcher.CellLayout);
        launcher.onBackPressed();
        // One second of main-looper time lets the drawer finish closing before settings opens.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));

        // The same launcher instance is reused without a restart, so the style must take effect
        // the next time the drawer opens.
        SettingsActivity settings = openFromLauncher(launcher);
        tap(shown(settings), "pref_drawer");
        tap(shown(settings), "pref_drawer_slide_orientation");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf((ListView) ((ViewGroup) dialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).performItemClick(2);
        shadowOf(Looper.getMainLooper()).idle();
        swipeUp(launcher);
        assertTrue(launcher.isAllAppsVisible());
        // With the style at index 2, the first page is an AppListView instead of a grid.
        assertTrue(launcher.appsPagedView.getPageAt(0) instanceof com.s22.launcher.AppListView);
    }

    /** With no unlock pattern, Security and privacy's Confirm opens the pattern screen; the pattern set there opens the page. */
    @Test
    public void securityWithoutPatternSetsOneThenOpens() {
        Launcher launcher = startLauncher();
        SettingsActivity settings = openFromLauncher(launcher);
        // Without a saved pattern, the row asks first with a dialog, and its positive button
        // starts ChooseLockPattern for a result.
        tap(shown(settings), "pref_security_and_privacy");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent choose = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(ChooseLockPattern.class.getName(), choose.getComponent().getClassName());
        ChooseLockPattern pattern = Robolectric.buildActivity(ChooseLockPattern.class, choose).setup().get();
        // Draws the same pattern twice and clicks the footer button after each drawing: first to
        // move on, then to confirm.
        for (int i = 0; i < 2; i++) {
            AppLockTest.draw(pattern.lockPatternView, "14789");
            pattern.footerRightButton.performClick();
        }
        // The result code the pattern screen set is passed back to settings, which must then start
        // the security page.
        shadowOf(settings).receiveResult(choose, shadowOf(pattern).getResultCode(), null);
        assertEquals(CommonSecurityAndPrivacyPrefActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    /** Drawer > Label colour opens the colour picker; OK saves the colour. */
    @Test
    public void drawerLabelColourRowOpensThePickerAndSavesTheColour() {
        Launcher launcher = startLauncher();
        SettingsActivity settings = openFromLauncher(launcher);
        tap(shown(settings), "pref_drawer");
        tap(shown(settings), "pref_drawer_icon_label_color");
        // This picker is a platform AlertDialog, not the androidx one that the other rows use.
        android.app.AlertDialog picker = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the key's presence is checked, so any colour that OK saves passes.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(launcher).contains("pref_drawer_icon_label_color"));
    }

    /** Dock > Dock icons, Drawer > Transition effect and Open animation list their choices; a pick is saved. */
    @Test
    public void dockIconsAndDrawerTransitionRowsListTheirChoices() {
        Launcher launcher = startLauncher();
        SettingsActivity settings = openFromLauncher(launcher);
        tap(shown(settings), "pref_dock");
        tap(shown(settings), "pref_dock_icons");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 of the dock icons list must give a dock of four icons.
        shadowOf((ListView) ((ViewGroup) dialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).performItemClick(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, PrefHelper.getDockCount(launcher));

        settings = openFromLauncher(launcher);
        tap(shown(settings), "pref_drawer");
        // Both drawer rows only need to open a list with more than one choice; nothing is picked,
        // and the key is the failure message.
        for (String key : new String[] {"pref_drawer_transition_effect", "pref_drawer_transition_animation"}) {
            tap(shown(settings), key);
            ListView choices = (ListView) ((ViewGroup) ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
            assertTrue(key, choices.getAdapter().getCount() > 1);
        }
    }
}
