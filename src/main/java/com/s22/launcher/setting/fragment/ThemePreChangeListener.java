/*
 * Applies choices made in the theme screen's lists. Mode 0 maps an icon-size choice to a preset of
 * icon scale, text scale, two-line labels and drawer grid, which applyScaleSettings writes to
 * storage, to the fragment's profile and to the visible summaries. Any other mode parses the value
 * and recreates the activity so the screen is rebuilt.
 */
package com.s22.launcher.setting.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceManager;

import app.prefs.PrefHelper;

import prefs.PrefsHelper;

public final class ThemePreChangeListener implements Preference.OnPreferenceChangeListener {
    public final int mode;
    public final ThemePreFragment fragment;

    public ThemePreChangeListener(ThemePreFragment themePreferenceFragment, int modechange) {
        this.mode = modechange;
        this.fragment = themePreferenceFragment;
    }

    /**
     * Icon and text scale are stored through PrefsHelper, their summaries show whole percents
     * truncated toward zero (1.235 shows as 123%), and the drawer rows and columns are set on
     * mProfile and stored under the portrait and landscape keys.
     */
    public void applyScaleSettings(Context context, float iconScale, float textScale, boolean drawerTwoLinesValue, int drawerRowValue, int drawerColumnValue, int drawerRowLandValue, int drawerColumnLandValue) {
        PrefsHelper.getInstance(context).putFloat(PrefsHelper.getPrefsName(context), "pref_icon_scale", iconScale);
        PrefsHelper.getInstance(context).putFloat(PrefsHelper.getPrefsName(context), "pref_theme_all_text_size", textScale);
        SharedPreferences sharPre = PreferenceManager.getDefaultSharedPreferences(context);
        int scaleValue = (int)(iconScale*100);
        fragment.iconScalePref.setSummary(scaleValue + "%");
        int textSizeValue = (int)(textScale*100);
        fragment.textSizePref.setSummary(textSizeValue + "%");
        sharPre.getBoolean("pref_drawer_display_label_as_two_lines", drawerTwoLinesValue);
        // The two-line preference may be absent, so it is updated only when present.
        if (fragment.drawerTwoLinesPref != null) {
            fragment.drawerTwoLinesPref.setChecked(drawerTwoLinesValue);
        }
        fragment.mProfile.drawerRows = drawerRowValue;
        fragment.mProfile.drawerColumns = drawerColumnValue;
        // PrefsHelper.putInt takes the value first, then the prefs name and the key.
        PrefsHelper.getInstance(context).putInt(drawerRowValue, PrefsHelper.getPrefsName(context), "pref_drawer_grid_row_size");
        PrefsHelper.getInstance(context).putInt(drawerColumnValue, PrefsHelper.getPrefsName(context), "pref_drawer_grid_cloumn_size");
        fragment.mProfile.drawerLandscapeRows = drawerRowLandValue;
        fragment.mProfile.drawerLandscapeColumns = drawerColumnLandValue;
        PrefsHelper.getInstance(context).putInt(drawerRowLandValue, PrefsHelper.getPrefsName(context), "pref_drawer_landscape_grid_row_size");
        PrefsHelper.getInstance(context).putInt(drawerColumnLandValue, PrefsHelper.getPrefsName(context), "pref_drawer_landscape_grid_cloumn_size");
    }


    @Override // android.preference.Preference.OnPreferenceChangeListener
    public final boolean onPreferenceChange(Preference preference, Object obj) {
        switch (mode) {
            case 0:
                // The list value arrives as a string index; non-numeric input throws here.
                int iconSizeIndex = Integer.parseInt((String) obj);
                Context context = fragment.mContext;
                // Every preset is built from the stored default drawer grid rather than the
                // current one, so picking presets one after another does not accumulate changes.
                int drawerColumns = PrefHelper.getIntPreference(context, "pref_drawer_grid_cloumn_sizepref_default_size");
                int drawerColumnsLand = PrefHelper.getIntPreference(context, "pref_drawer_landscape_grid_cloumn_sizepref_default_size");
                int drawerRows = PrefHelper.getIntPreference(context, "pref_drawer_grid_row_sizepref_default_size");
                int drawerRowsLand = PrefHelper.getIntPreference(context, "pref_drawer_landscape_grid_row_sizepref_default_size");
                switch (iconSizeIndex) {
                    case 0:
                        // Smallest preset: 0.8 icon, 0.9 text, two-line labels, and one more
                        // column in both orientations, so a default of 5 columns becomes 6.
                        applyScaleSettings(context, 0.8f, 0.9f, true, drawerRows, drawerColumns + 1, drawerRowsLand, drawerColumnsLand + 1);
                        return true;
                    case 1:
                        applyScaleSettings(context, 1.0f, 1.0f, false, drawerRows, drawerColumns, drawerRowsLand, drawerColumnsLand);
                        return true;
                    case 2:
                        // The large preset keeps the portrait grid and drops one landscape column.
                        applyScaleSettings(context, 1.235f, 1.235f, false, drawerRows + 0, drawerColumns + 0, drawerRowsLand + 0, drawerColumnsLand - 1);
                        return true;
                    case 3:
                        // The largest preset removes a row and a column in each orientation, so a
                        // default of 5 columns becomes 4.
                        applyScaleSettings(context, 1.4f, 1.4f, false, drawerRows - 1, drawerColumns - 1, drawerRowsLand - 1, drawerColumnsLand - 1);
                        return true;
                    default:
                        // An unknown index changes nothing but still lets the value be stored.
                        return true;
                }

            default:
                Integer.parseInt((String) obj);
                // Returning true lets the list keep the value, and the recreated activity rebuilds
                // the screen.
                fragment.getActivity().recreate();
                return true;
        }
    }
}
