package com.s22.launcher.setting.fragment;

import android.os.Bundle;

import com.s22launcher.galaxy.launcher.R;

import java.io.File;

/**
 * Backup, restore and reset: restore the defaults, restart, back up, restore a backup, leave the
 * launcher.
 */
public class MorePreFragment extends ProfilePreFragment {
    public static final int DEFAULT_VALUE = 0;
    public static final int DEFAULT_REQUEST = 0;
    /**
     * Each key's index is passed to MorePreClickListener, so the order must stay in step with it.
     */
    static final String[] KEYS = {"pref_more_restore_default", "pref_more_restart", "pref_more_backup",
            "pref_more_restore", "pref_more_exit"};
    /** The backups offered by the restore dialog, newest first. */
    public File[] backupFiles;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preference_more);
        for (int i = 0; i < KEYS.length; i++) {
            // Every key must exist in preference_more. findPreference returns null for a missing
            // one, and onCreate then fails.
            findPreference(KEYS[i]).setOnPreferenceClickListener(new MorePreClickListener(this, i));
        }
    }
}
