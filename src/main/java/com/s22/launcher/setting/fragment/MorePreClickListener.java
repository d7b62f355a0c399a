/*
 * Routes clicks on the "more" settings screen to a dialog or a process action, chosen by mode.
 * Mode 0 asks before resetting preferences, mode 2 asks for a backup name, and mode 3 lists saved
 * backups newest first and hands the chosen index to MorePreDialogListener. Mode 1 ends the
 * process, and any other mode exits the launcher. Mode 3 fills fragment.backupFiles, which later
 * listeners index by list position, so that array and the names shown must stay in the same order.
 */
package com.s22.launcher.setting.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.preference.Preference;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.ironsource.sdk.mediation.R;
import com.s22.launcher.setting.pref.SettingsActivity;
import com.umeng.analytics.MobclickAgent;

import app.iconpack2.LauncherFiles;
import app.prime.ActionClickListener;

import java.io.File;
import java.util.Calendar;

public final class MorePreClickListener implements Preference.OnPreferenceClickListener {

    public final int mode;
    public final MorePreFragment fragment;

    public MorePreClickListener(MorePreFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        MorePreFragment fragment = this.fragment;
        switch (mode) {
            case 0:
                int defaultValue = SettingsActivity.defaultValue;
                // Confirm hands off to MorePreDialogListener mode 1, whose default branch rewrites
                // the preferences. Cancel has no listener and only closes the dialog.
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(fragment.getActivity());
                builder.setTitle(com.s22launcher.galaxy.launcher.R.string.restore_default_title)
                        .setMessage(com.s22launcher.galaxy.launcher.R.string.restore_dialog_msg)
                        .setPositiveButton(com.s22launcher.galaxy.launcher.R.string.confirm, new MorePreDialogListener(fragment, 1))
                        .setNegativeButton(com.ironsource.sdk.mediation.R.string.cancel, null);
                Drawable drawable = builder.getBackground();
                // Corner rounding is applied only when the Material builder's background is a
                // MaterialShapeDrawable; otherwise the default shape is kept.
                if (drawable instanceof MaterialShapeDrawable) {
                    ((MaterialShapeDrawable) drawable).setCornerSize(fragment.getResources().getDimension(com.s22launcher.galaxy.launcher.R.dimen.theme_card_round_corner));
                }
                builder.show();
                // Returning false reports that this listener did not consume the click, so the
                // preference's normal click handling still runs; every branch returns false.
                return false;
            case 1:
                int defaultValue1 = SettingsActivity.defaultValue;
                // Lets the analytics agent finish its work first, because nothing runs after
                // killProcess is called on this process's own pid.
                MobclickAgent.onKillProcess(fragment.mContext);
                android.os.Process.killProcess(android.os.Process.myPid());
                return false;
            case 2:
                int defaultValue2 = SettingsActivity.defaultValue;
                Activity activity = fragment.getActivity();
                View inflate = activity.getLayoutInflater().inflate(com.s22launcher.galaxy.launcher.R.layout.dialog_create_backup, null);
                EditText backupTitleId = (EditText) inflate.findViewById(com.s22launcher.galaxy.launcher.R.id.backupTitleId);
                // The name field is prefilled with the current time as
                // year-month-day_hour-minute-second, where kk is the hour counted from 1 to 24.
                backupTitleId.setText(DateFormat.format("yyyy-MM-dd_kk-mm-ss", Calendar.getInstance()));
                MaterialAlertDialogBuilder builder2 = new MaterialAlertDialogBuilder(activity);
                // ActionClickListener is given the EditText itself rather than its text, so the
                // name can be read when confirm is pressed.
                builder2.setTitle(com.s22launcher.galaxy.launcher.R.string.pref_more_backup_title).setView(inflate)
                        .setPositiveButton(com.s22launcher.galaxy.launcher.R.string.confirm, new ActionClickListener(fragment, backupTitleId, activity))
                        .setNegativeButton(com.ironsource.sdk.mediation.R.string.cancel, null);
                Drawable drawable1 = builder2.getBackground();
                if (drawable1 instanceof MaterialShapeDrawable) {
                    ((MaterialShapeDrawable) drawable1).setCornerSize(fragment.getResources().getDimension(com.s22launcher.galaxy.launcher.R.dimen.theme_card_round_corner));
                }
                builder2.show();
                return false;
            case 3:
                int defaultValue3 = SettingsActivity.defaultValue;
                fragment.getActivity();
                File file = new File(LauncherFiles.getBackupsDir() + "/");
                fragment.backupFiles = file.listFiles();
                // listFiles returns null when the directory is missing or cannot be read, and then
                // no dialog appears. An empty directory still shows an empty list.
                if (fragment.backupFiles == null) {
                    return false;
                }

                // Sort backups so the most recently modified comes first
                for (int i6 = 1; i6 < fragment.backupFiles.length; i6++) {
                    // For each slot i6-1, any later file newer than the slot's current file is
                    // swapped in, so the slot ends up holding the newest of the remaining files.
                    // For example, times [1,3,2] become [3,1,2] after the first pass and [3,2,1]
                    // after the second.
                    for (int j = i6; j < fragment.backupFiles.length; j++) {
                        if (fragment.backupFiles[i6 - 1].lastModified() < fragment.backupFiles[j].lastModified()) {
                            File file2 = fragment.backupFiles[i6 - 1];
                            fragment.backupFiles[i6 - 1] = fragment.backupFiles[j];
                            fragment.backupFiles[j] = file2;
                        }
                    }
                }
                // Names are copied in sorted order, so row n of the list refers to backupFiles[n]
                // when ConfirmActionListener restores it.
                String[] file_name = new String[fragment.backupFiles.length];
                for (int i7 = 0; i7 < fragment.backupFiles.length; i7++) {
                    file_name[i7] = fragment.backupFiles[i7].getName();
                }
                MaterialAlertDialogBuilder builder3 = new MaterialAlertDialogBuilder(fragment.getActivity(), com.s22launcher.galaxy.launcher.R.style.LibTheme_MD_Dialog);
                builder3.setTitle(com.s22launcher.galaxy.launcher.R.string.pref_more_restore_title)
                        .setItems(file_name, new MorePreDialogListener(fragment, 0));
                Drawable drawable2 = builder3.getBackground();
                if (drawable2 instanceof MaterialShapeDrawable) {
                    ((MaterialShapeDrawable) drawable2).setCornerSize(fragment.getResources().getDimension(com.s22launcher.galaxy.launcher.R.dimen.theme_card_round_corner));
                }
                builder3.show();


                return false;
            default:
                int defaultValue4 = SettingsActivity.defaultValue;
                // Limiting the broadcast to this app's package means only this app's own receivers
                // get the exit action.
                Intent intent = new Intent("com.s22.launcher.broadcast.action_exit_launcher");
                intent.setPackage("com.s22launcher.galaxy.launcher");

                fragment.getActivity().sendBroadcast(intent);
                // When this app is the default home app, the system home settings are opened
                // before this activity finishes, so a different home app can be chosen.
                if (SettingsActivity.isDefaultLauncher(fragment.mContext)) {
                    SettingsActivity.openDefaultHomeSettings(fragment.getActivity());
                }
                fragment.getActivity().finish();
                return false;
        }
    }
}
