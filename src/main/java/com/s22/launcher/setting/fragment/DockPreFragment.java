/*
 * Sets up the dock settings screen. It inflates the XML and wires DockPreferenceClickListener
 * (codes 0 and 1) and DockPreferenceChangeListener (codes 0 and 1) to the background, icon size,
 * icon count and hotseat search rows. It also marks the icon-size row as pro when required.
 * Premium state is read from the host activity only when one is attached.
 */
package com.s22.launcher.setting.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.preference.Preference;

import com.s22.launcher.LauncherFlags;
import com.s22.launcher.setting.pref.CheckBoxPreference;
import com.s22.launcher.setting.pref.SettingsActivity;
import com.s22.launcher.setting.sub.IconListPreference;
import com.s22launcher.galaxy.launcher.R;

import app.prefs.PrefHelper;

/**
 * Preference fragment for dock settings
 */
public class DockPreFragment extends ProfilePreFragment {

    public static final int defaultCode = 0;

    public Preference iconSizePref;
    public Preference allowDockIconGesturePref;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preference_dock);

        Preference dockBackgroundPref = findPreference("pref_dock_background");
        if (dockBackgroundPref != null) {
            dockBackgroundPref.setOnPreferenceClickListener(new DockPreferenceClickListener(this, 0));
        }

        CheckBoxPreference allowWidgetsPref = (CheckBoxPreference) findPreference("pref_dock_allow_widgets_in_dock");
        

        IconListPreference dockIconsPref = (IconListPreference)
                findPreference("pref_dock_icons");

        if (dockIconsPref != null) {
            // The default count comes from the inherited mProfile, cast to int and turned into a
            // string, so 5 becomes "5".
            dockIconsPref.setDefaultValue((int) mProfile.hotseatCount + "");
            dockIconsPref.setOnPreferenceChangeListener(new DockPreferenceChangeListener(this, 0));

        }

        // Icon scale
        iconSizePref = findPreference("pref_dock_icon_size");
        if (iconSizePref != null) {
            float scale = PrefHelper.getDockIconSize(mContext);
            // Shown as a truncated percent, so a size of 1.5 reads "150%".
            int iconScale = (int) (scale * 100);
            iconSizePref.setSummary(iconScale + "%");
            iconSizePref.setOnPreferenceClickListener(new DockPreferenceClickListener(this, 1));
        }

        Preference hotseatSearchPref = findPreference("pref_hotseat_search");
        if (hotseatSearchPref != null) {
            hotseatSearchPref.setOnPreferenceChangeListener(new DockPreferenceChangeListener(this, 1));
        }

        allowDockIconGesturePref = findPreference("pref_dock_allow_dock_icon_gesture");

        Activity activity = getActivity();
        // Skipped when the fragment has no activity. Otherwise the host must be a
        // SettingsActivity, or the cast below throws.
        if (activity != null) {
            if(LauncherFlags.markProFeatures) {
                if( iconSizePref != null )
                    iconSizePref.setLayoutResource(R.layout.preference_layout_pro);
                }

            boolean premium = ((SettingsActivity) activity).premium;
            // The pro layout is applied when markProFeatures is set or the user is not premium,
            // but applyPremiumLock only in the non-premium case.
            if( !premium) {
                if( iconSizePref != null ) {
                    iconSizePref.setLayoutResource(R.layout.preference_layout_pro);
                    SettingsActivity.applyPremiumLock(activity, iconSizePref);
                }
                    
            }
        }

        // Runs after the premium block and without a null check, so the XML must contain
        // pref_dock_allow_dock_icon_gesture.
        allowDockIconGesturePref.setSummary(R.string.pref_dock_allow_dock_icon_gesture_summary);
    }



}
