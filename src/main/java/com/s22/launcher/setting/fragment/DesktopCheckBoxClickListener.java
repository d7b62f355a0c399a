/*
 * Handles clicks on desktop checkbox preferences, with the behaviour picked by the mode fixed at
 * construction. Mode 0 copies the checkbox state into the persistent search bar setting. Any other
 * mode resets PrefHelper.lastActiveTimeMillis to -1 when the box is checked.
 */
package com.s22.launcher.setting.fragment;

import android.preference.Preference;

import com.s22.launcher.setting.pref.CheckBoxPreference;

import app.prefs.PrefHelper;

public final class DesktopCheckBoxClickListener implements Preference.OnPreferenceClickListener {
    public final int mode;
    public final DesktopPreFragment fragment;
    public final CheckBoxPreference preference;

    public DesktopCheckBoxClickListener(DesktopPreFragment fragment, CheckBoxPreference preference, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.preference = preference;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // The state comes from the CheckBoxPreference given to the constructor, not from the
        // clicked argument. Every branch returns false, so the click counts as unhandled and the
        // framework's default click handling still runs.
        switch (mode) {
            case 0:
                if (this.preference.isChecked()) {
                    PrefHelper.setPersistentSearchBar(this.fragment.getActivity(), true);
                    return false;
                }
                PrefHelper.setPersistentSearchBar(this.fragment.getActivity(), false);
                return false;
            default:
                if (this.preference.isChecked()) {
                    fragment.getActivity();
                    PrefHelper.lastActiveTimeMillis = -1L;
                }
                return false;
        }
    }
}
