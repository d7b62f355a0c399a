/*
 * Opens an app chooser for a gesture preference when it is clicked. Every branch of the switch,
 * including default, makes the same call with the fragment's activity and the clicked preference.
 * The mode passed in therefore does not change the outcome, and each branch returns false.
 */
package com.s22.launcher.setting.fragment;

import android.preference.Preference;

import com.s22.launcher.setting.pref.SettingsActivity;

// 手势设置里面点击事件
public final class GesturePrefClickListener implements Preference.OnPreferenceClickListener {
    /**
     * Stored per instance and read by the click handler, but every value leads to the same action.
     */
    public final int mode;
    /**
     * Source of the activity handed to the chooser; if the fragment is detached, getActivity()
     * returns null and that null is passed on.
     */
    public final GesturePreFragment fragment;

    public GesturePrefClickListener(GesturePreFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference pre) {
        // Cases 0–8 and default are identical, so a new gesture preference can use any mode
        // without a new case here.
        switch (mode) {
            case 0:
                int setting = SettingsActivity.defaultValue;
                GesturePreFragment.openAppChooser(fragment.getActivity(), pre);
                return false;
            case 1:
                setting = SettingsActivity.defaultValue;
                GesturePreFragment.openAppChooser(fragment.getActivity(), pre);
                return false;
            case 2:
                setting = SettingsActivity.defaultValue;
                GesturePreFragment.openAppChooser(fragment.getActivity(), pre);
                return false;
            case 3:
                setting = SettingsActivity.defaultValue;
                GesturePreFragment.openAppChooser(fragment.getActivity(), pre);
                return false;
            case 4:
                setting = SettingsActivity.defaultValue;
                GesturePreFragment.openAppChooser(fragment.getActivity(), pre);
                return false;
            case 5:
                setting = SettingsActivity.defaultValue;
                GesturePreFragment.openAppChooser(fragment.getActivity(), pre);
                return false;
            case 6:
                setting = SettingsActivity.defaultValue;
                GesturePreFragment.openAppChooser(fragment.getActivity(), pre);
                return false;
            case 7:
                setting = SettingsActivity.defaultValue;
                GesturePreFragment.openAppChooser(fragment.getActivity(), pre);
                return false;
            case 8:
                setting = SettingsActivity.defaultValue;
                GesturePreFragment.openAppChooser(fragment.getActivity(), pre);
                return false;
            default:
                setting = SettingsActivity.defaultValue;
                GesturePreFragment.openAppChooser(fragment.getActivity(), pre);
                return false;
        }
    }
}
