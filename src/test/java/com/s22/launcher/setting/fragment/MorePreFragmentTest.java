/*
 * Tests the More page's backup, restore and reset-to-defaults actions, driving their dialogs as a
 * user would. dialog() reads the most recent dialog. press clicks one of its buttons and then
 * idles the main looper, so the work and toasts the click posted are done before the checks.
 * Backup is checked by the files it writes under the backups directory. Restore is checked by the
 * live preference file it writes back. Reset is checked by the preference values before and after
 * the user confirms.
 */
package com.s22.launcher.setting.fragment;

import static com.s22.launcher.setting.pref.SettingsActivityTest.openFromLauncher;
import static com.s22.launcher.setting.pref.SettingsActivityTest.shown;
import static com.s22.launcher.setting.pref.SettingsActivityTest.startLauncher;
import static com.s22.launcher.setting.pref.SettingsActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import app.iconpack2.LauncherFiles;

import com.s22.launcher.Launcher;
import com.s22.launcher.setting.pref.SettingsActivity;
import com.s22launcher.galaxy.launcher.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MorePreFragmentTest {

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void press(int button) {
        // Idling afterwards runs the work the click posted to the main thread, including the toast
        // that the next assertion reads.
        dialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void backupWritesLayoutAndSettingsAndRestoreReadsThemBack() {
        Launcher launcher = startLauncher();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(launcher);
        // A non-default row count gives the saved preferences file a value beyond the defaults.
        prefs.edit().putInt("pref_desktop_grid_row_size", 7).commit();
        SettingsActivity settings = openFromLauncher(launcher);
        tap(shown(settings), "pref_more");
        PreferenceFragment more = shown(settings);

        // an empty name is refused and writes nothing
        tap(more, "pref_more_backup");
        ((EditText) dialog().findViewById(R.id.backupTitleId)).setText("");
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(launcher.getString(R.string.pref_file_name_not_none), ShadowToast.getTextOfLatestToast());
        // Refusal is checked by the backups directory not existing at all, not just by the named
        // folder being absent.
        assertFalse(new File(LauncherFiles.getBackupsDir()).exists());

        tap(more, "pref_more_backup");
        ((EditText) dialog().findViewById(R.id.backupTitleId)).setText("b1");
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(launcher.getString(R.string.pref_success), ShadowToast.getTextOfLatestToast());
        // Each backup is a folder named after the typed title. It holds launcher.db and the
        // default preferences file, which Android names <package>_preferences.xml.
        File backup = new File(LauncherFiles.getBackupsDir(), "b1");
        assertTrue(new File(backup, "launcher.db").length() > 0);
        File prefsFile = new File(backup, launcher.getPackageName() + "_preferences.xml");
        assertTrue(prefsFile.isFile());

        // restore: the list offers the backup, a confirmation copies it back over the live files
        File live = new File(launcher.getApplicationInfo().dataDir, "shared_prefs/" + prefsFile.getName());
        // Deleting the live file first means a matching length afterwards can only come from the
        // restore writing it back.
        assertTrue(live.delete());
        tap(more, "pref_more_restore");
        ListView list = dialog().getListView();
        // The restore list's first item is the name of the backup folder just written.
        assertEquals("b1", list.getAdapter().getItem(0));
        shadowOf(list).performItemClick(0); // the user picks the first backup
        shadowOf(Looper.getMainLooper()).idle();
        // Picking a row only asks for confirmation; the positive button is what copies the files.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(launcher.getString(R.string.pref_success), ShadowToast.getTextOfLatestToast());
        assertEquals(prefsFile.length(), live.length());
    }

    @Test
    public void resetRestoresDefaultsOnlyAfterConfirmation() {
        Launcher launcher = startLauncher();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(launcher);
        prefs.edit().putInt("pref_desktop_grid_row_size", 7).putString("pref_dock_icons", "3").commit();
        SettingsActivity settings = openFromLauncher(launcher);
        tap(shown(settings), "pref_more");
        PreferenceFragment more = shown(settings);

        tap(more, "pref_more_restore_default");
        // The negative button must leave the 7 in place.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(7, prefs.getInt("pref_desktop_grid_row_size", 0));

        tap(more, "pref_more_restore_default");
        press(DialogInterface.BUTTON_POSITIVE);
        // After confirming, both values equal the app's configured defaults. The dock count is
        // stored as the string form of its integer resource.
        assertEquals(launcher.getResources().getInteger(R.integer.config_desktop_grid_row),
                prefs.getInt("pref_desktop_grid_row_size", 0));
        assertEquals(String.valueOf(launcher.getResources().getInteger(R.integer.config_dock_num)),
                prefs.getString("pref_dock_icons", null));
    }
}
