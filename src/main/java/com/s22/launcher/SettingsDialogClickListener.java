/*
 * Handles a dialog button for an EditModePagedView, chosen by mode: mode 0 opens the launcher
 * settings screen, and any other mode stores true for KEY_EVER_INTRO_SUPER_FOLDER in the
 * launcher's named preferences. The clicked button index is never read.
 */
package com.s22.launcher;

import android.content.DialogInterface;

import com.s22.launcher.setting.pref.SettingsActivity;
import prefs.PrefsHelper;

public final class SettingsDialogClickListener implements DialogInterface.OnClickListener {
    public final EditModePagedView editView;
    public final int mode;

    public SettingsDialogClickListener(final EditModePagedView editView, final int mode) {
        this.mode = mode;
        this.editView = editView;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        switch (this.mode) {
            default:
                PrefsHelper.getInstance(this.editView.launcher).putBoolean(PrefsHelper.getPrefsName(this.editView.launcher), "KEY_EVER_INTRO_SUPER_FOLDER", true);
                break;
            case 0:
                SettingsActivity.startSettings(this.editView.launcher);
                break;
        }
    }
}
