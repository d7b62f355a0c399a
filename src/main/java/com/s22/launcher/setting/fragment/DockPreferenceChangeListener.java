/*
 * Reacts to dock preference changes before the new value is stored. Mode 0 resets the dock width
 * margin when the chosen number is 7 or more. Any other mode shows a toast about the dock search
 * bar. Both branches return true, so the new value is always accepted.
 */
package com.s22.launcher.setting.fragment;

import android.preference.Preference;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.s22launcher.galaxy.launcher.R;

public final class DockPreferenceChangeListener implements Preference.OnPreferenceChangeListener {
    public final int mode;
    public final DockPreFragment fragment;

    public DockPreferenceChangeListener(DockPreFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object value) {
        int intValue;
        switch (mode) {
            case 0:
                // The value must be a decimal string, or Integer.parseInt throws
                // NumberFormatException. For example, "7" resets pref_dock_width_margin to "0"
                // while "6" leaves it alone. commit() writes the reset synchronously.
                intValue = Integer.parseInt((String) value);
                if (intValue >= 7) {
                    PreferenceManager.getDefaultSharedPreferences(fragment.mContext).edit().putString("pref_dock_width_margin", "0").commit();
                }
                return true;
            default:
                // In this mode the value must be a Boolean: true shows the enable message and
                // false the disable message.
                if ((Boolean) value) {
                    Toast.makeText(fragment.getActivity(), R.string.enable_dock_search_bar_msg, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(fragment.getActivity(), R.string.disable_dock_search_bar_msg, Toast.LENGTH_LONG).show();
                }
                return true;
        }
    }
}
