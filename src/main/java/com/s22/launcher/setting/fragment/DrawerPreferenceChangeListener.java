/*
 * Handles changes to drawer preferences before the new value is stored. Mode 0 saves the chosen
 * transition animation and keeps the cards checkbox, label colour and card colour preferences in
 * step with it. Any other mode enables the transition effect preference only for "Horizontal" and
 * shows the display name of the chosen value as the summary. Both modes return true, so the change
 * is accepted.
 */
package com.s22.launcher.setting.fragment;

import android.app.Activity;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.TwoStatePreference;
import android.text.TextUtils;

import com.solririo.preferencelib.preferences.colorpicker.ColorPickerPreference;

import prefs.PrefsHelper;
import app.launcher.util.FileUtils;

public final class DrawerPreferenceChangeListener implements Preference.OnPreferenceChangeListener {
    public final int mode;
    public final DrawerPreFragment fragment;

    public DrawerPreferenceChangeListener(DrawerPreFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newtrans) {
        switch (mode) {
            case 0: {
                Activity activity = this.fragment.getActivity();
                String animation = (String) newtrans;
                PrefsHelper.getInstance(activity).putString(PrefsHelper.getPrefsName(activity), "pref_drawer_transition_animation", animation);
                // Choosing "Circle" checks the show-pages-as-cards box and sets a black initial
                // label colour. Any other animation unchecks it and sets white. Each dependent
                // preference is skipped when it is null.
                boolean circle = TextUtils.equals((CharSequence) newtrans, "Circle");
                TwoStatePreference cardsPref = this.fragment.showPagesAsCardsPref;
                if (cardsPref != null) {
                    cardsPref.setChecked(circle);
                }

                ColorPickerPreference colorPickerPreference = this.fragment.iconLabelColorPref;
                if (colorPickerPreference != null) {
                    colorPickerPreference.setInitialColor(circle ? this.fragment.getResources().getColor(android.R.color.black) : this.fragment.getResources().getColor(android.R.color.white));
                }

                if (this.fragment.cardColorPref != null) {
                    // The card colour preference is disabled when the default shared preferences
                    // hold "Zoom". "Zoom" is also the fallback when the key is absent.
                    if (TextUtils.equals(PreferenceManager.getDefaultSharedPreferences(this.fragment.getActivity()).getString("pref_drawer_transition_animation", "Zoom"), "Zoom")) {
                        this.fragment.cardColorPref.setEnabled(false);
                    } else {
                        this.fragment.cardColorPref.setEnabled(true);
                    }
                }
                return true;
            }
            default:
                this.fragment.transitionEffectPref.setEnabled(newtrans.toString().equals("Horizontal"));
                // newtrans must be a String here, or the cast throws ClassCastException.
                preference.setSummary(FileUtils.getDisplayName(this.fragment.getActivity(), (String) newtrans));
                return true;
        }
    }
}
