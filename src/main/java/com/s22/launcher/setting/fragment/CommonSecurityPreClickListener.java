/*
 * Handles clicks on the security and privacy preferences. Mode 0 launches ChooseLockPattern with
 * request code 1100. Any other mode opens ChoseAppsActivity, preloaded with the apps saved under
 * pref_common_select_application. Both branches return true, marking the click as consumed.
 */
package com.s22.launcher.setting.fragment;

import android.preference.Preference;
import android.preference.PreferenceManager;

import app.launcher.util.LauncherUtils;

import com.s22.launcher.ChoseAppsActivity;
import com.s22.launcher.locker.ChooseLockPattern;
import com.s22.launcher.setting.pref.SettingsActivity;
import com.s22launcher.galaxy.launcher.R;

public final class CommonSecurityPreClickListener implements Preference.OnPreferenceClickListener{
    public final CommonSecurityAndPrivacyPreFragment fragment;
    @Override
    public boolean onPreferenceClick(Preference preference) {
        switch (mode) {
            case 0: {
                int defaultValue = SettingsActivity.defaultValue;
                ChooseLockPattern.launch(this.fragment.getActivity(), 1100);
                break;
            }
            default:
                int defaultValue = SettingsActivity.defaultValue;
                // The saved selection is a flattened component string read from the default shared
                // preferences. When the key is absent, an empty string is passed to
                // unflattenComponentNames. The chooser is started with 68 as its final argument.
                ChoseAppsActivity.startWithFilter(fragment.getActivity(), LauncherUtils.unflattenComponentNames(PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).getString("pref_common_select_application", "")), "com.s22.launcher;", fragment.getString(R.string.pref_common_select_application_title), 68);
                break;
        }
        return true;
    }

    public CommonSecurityPreClickListener(CommonSecurityAndPrivacyPreFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }
    public final int mode;
}
