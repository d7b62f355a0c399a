package com.s22.launcher.setting.fragment;

import android.os.Bundle;
import android.preference.Preference;

import com.s22launcher.galaxy.launcher.R;

/**
 * The folder settings: grid size, icon scale and label size open their dialogs; the preview
 * background list can pick a custom image; the background colour.
 */
public class FolderPreFragment extends ProfilePreFragment {
    public static final int DEFAULT_VALUE = 0;
    public Preference maxGridSize;
    public Preference mIconScalePref;
    public Preference folderBackgroundColor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preference_folder);
        // Each key must exist in preference_folder, or findPreference returns null and the next
        // call throws.
        maxGridSize = findPreference("pref_folder_grid_size");
        // The int picks the dialog: 0 grid size, 1 icon scale, 2 label size.
        maxGridSize.setOnPreferenceClickListener(new FolderPrefClickListener(this, 0));
        mIconScalePref = findPreference("pref_folder_icon_scale");
        mIconScalePref.setOnPreferenceClickListener(new FolderPrefClickListener(this, 1));
        findPreference("pref_folder_text_size").setOnPreferenceClickListener(new FolderPrefClickListener(this, 2));
        // The preview background reacts to a changed value, not a click.
        findPreference("pref_key_folder_preview_background").setOnPreferenceChangeListener(new PrefChangeListener(this, 2));
        // Only looked up here, and no listener is set on it.
        folderBackgroundColor = findPreference("pref_folder_background_color");
    }
}
