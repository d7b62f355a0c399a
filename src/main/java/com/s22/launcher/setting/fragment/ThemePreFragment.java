/*
 * Loads the theme preference screen and connects its rows to ThemePreClickListener codes 0 to 4
 * (theme picker, online theme row, icon scale, text size, font scan) and the icon size preset to
 * ThemePreChangeListener code 0. Preferences that listeners later update are kept in public
 * fields. The theme picker row also receives a ThemeFragmentHolder for this fragment. Once
 * themeNeedsRefresh is set, the next onResume recreates the whole activity, once.
 */
package com.s22.launcher.setting.fragment;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.s22.launcher.setting.sub.CustomPreference;
import com.s22.launcher.setting.sub.FontListPreference;
import com.s22launcher.galaxy.launcher.R;

/**
 * The theme settings: the installed theme and the theme store, icon and label size, the icon size
 * presets, two-line labels and the font (with its scan).
 */
public class ThemePreFragment extends ProfilePreFragment {
    public static final int DEFAULT_VALUE = 0;
    public CustomPreference customPreference;
    public CheckBoxPreference drawerTwoLinesPref;
    public FontListPreference fontPreference;
    public Preference iconScalePref;
    public Preference textSizePref;
    /** Set when the theme picker opens; the screen is rebuilt when the user comes back. */
    public boolean themeNeedsRefresh;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preference_theme);
        // The XML must declare this row as a CustomPreference, or the cast throws
        // ClassCastException as the screen is created.
        customPreference = (CustomPreference) findPreference("pref_theme_select");
        customPreference.themeHolder = new ThemeFragmentHolder(this);
        customPreference.setOnPreferenceClickListener(new ThemePreClickListener(this, 0));
        findPreference("pref_theme_online").setOnPreferenceClickListener(new ThemePreClickListener(this, 1));
        iconScalePref = findPreference("pref_all_icon_scale");
        iconScalePref.setOnPreferenceClickListener(new ThemePreClickListener(this, 2));
        textSizePref = findPreference("pref_all_text_size");
        textSizePref.setOnPreferenceClickListener(new ThemePreClickListener(this, 3));
        findPreference("pref_theme_scan_font").setOnPreferenceClickListener(new ThemePreClickListener(this, 4));
        findPreference("pref_icon_size_preset").setOnPreferenceChangeListener(new ThemePreChangeListener(this, 0));
        fontPreference = (FontListPreference) findPreference("pref_theme_select_font");
        drawerTwoLinesPref = (CheckBoxPreference) findPreference("pref_drawer_display_label_as_two_lines");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (themeNeedsRefresh) {
            // Cleared before rebuilding, so this instance does not recreate again on a later
            // resume.
            themeNeedsRefresh = false;
            // recreate() rebuilds the activity with all its fragments, so every preference is read
            // again under the new theme.
            getActivity().recreate();
        }
    }
}
