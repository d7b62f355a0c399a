/*
 * Loads the first settings page, ticks the default launcher checkbox from the real system state,
 * routes its changes to PrefChangeListener code 4 and the security row to a click listener.
 * onResume re-checks the default launcher only when the flag is set, so the checkbox catches up
 * after the user comes back.
 */
package com.s22.launcher.setting.fragment;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.s22.launcher.setting.pref.SettingsActivity;
import com.s22launcher.galaxy.launcher.R;

/**
 * The first settings page: default launcher switch, the sub-pages, security and privacy.
 */
public class LauncherSettingFragment extends ProfilePreFragment {
    public static final int DEFAULT_VALUE = 0;
    public CheckBoxPreference defaultLauncherPref;
    /** Set when the default launcher switch sent the user to the system; onResume re-reads it. */
    public boolean needsSummaryRefresh;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preference_launcher_setting);
        defaultLauncherPref = (CheckBoxPreference) findPreference("pref_set_default_launcher");
        // The tick comes from the system's current answer, not from a stored preference value.
        defaultLauncherPref.setChecked(SettingsActivity.isDefaultLauncher(getActivity()));
        defaultLauncherPref.setOnPreferenceChangeListener(new PrefChangeListener(this, 4));
        Preference security = findPreference("pref_security_and_privacy");
        security.setOnPreferenceClickListener(new LauncherSettingClickListener(this, 0));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needsSummaryRefresh) {
            // Cleared first, so later resumes skip the lookup until the listener sets the flag
            // again.
            needsSummaryRefresh = false;
            defaultLauncherPref.setChecked(SettingsActivity.isDefaultLauncher(getActivity()));
        }
    }
}
