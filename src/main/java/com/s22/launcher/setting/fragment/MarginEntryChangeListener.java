/*
 * Updates a margin list preference's summary to the label of the newly chosen value, and both
 * modes do exactly the same.
 */
package com.s22.launcher.setting.fragment;

import android.preference.ListPreference;
import android.preference.Preference;

import com.s22launcher.galaxy.launcher.R;

public final class MarginEntryChangeListener implements Preference.OnPreferenceChangeListener {
    public final int mode;
    public final DesktopPreFragment fragment;
    public final ListPreference marginPref;

    public MarginEntryChangeListener(DesktopPreFragment fragment, ListPreference preference, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.marginPref = preference;
    }

    @Override // android.preference.Preference.OnPreferenceChangeListener
    public final boolean onPreferenceChange(Preference preference, Object obj) {
        switch (mode) {
            case 0:
                // The new value string is parsed as an index into pref_desktop_margin_entries, so
                // "2" shows the third entry; a non-numeric value or an index past the array
                // throws, and true lets the value be stored.
                marginPref.setSummary(fragment.getResources().getStringArray(R.array.pref_desktop_margin_entries)[Integer.parseInt((String) obj)]);
                return true;
            default:
                marginPref.setSummary(fragment.getResources().getStringArray(R.array.pref_desktop_margin_entries)[Integer.parseInt((String) obj)]);
                return true;
        }
    }
}
