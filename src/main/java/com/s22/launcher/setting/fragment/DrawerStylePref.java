/*
 * Sets up the drawer style screen. It inflates its XML and shows the stored slide orientation as a
 * summary, with a change listener using code 1. When an activity is attached, it enables the quick
 * A-Z bar only for sort type 0.
 */
package com.s22.launcher.setting.fragment;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.s22.launcher.setting.sub.IconListPreference;
import com.s22launcher.galaxy.launcher.R;

import app.prefs.PrefHelper;
import app.launcher.util.FileUtils;

public class DrawerStylePref extends ProfilePreFragment {

	public CheckBoxPreference enableQuickAZBarPref;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings_drawer_host_style);

		// This is the platform CheckBoxPreference, not the custom one the other fragments cast to.
		enableQuickAZBarPref = (CheckBoxPreference)
				findPreference("pref_drawer_enable_quick_A_Z_bar");

		// Drawer style
		Preference drawerStylePref = (IconListPreference) findPreference(
				"pref_drawer_slide_orientation");
		if (drawerStylePref != null) {
			String drawerStyle = PrefHelper.getDrawerSlideOrientation(mContext);
			CharSequence summary = FileUtils.getSlideOrientationSummary(mContext, drawerStyle);
			drawerStylePref.setSummary(summary);

			drawerStylePref.setOnPreferenceChangeListener(
					new PrefChangeListener(this, 1));
		}

		if (getActivity() != null) {
			// The quick A-Z bar is only enabled for type 0.
			int type = PrefHelper.getAppsSortNewSecond(getActivity());
			boolean a2zEnable = (type == 0);
			// Used without a null check, so the XML must contain pref_drawer_enable_quick_A_Z_bar.
			// A type of 1, for example, disables it.
			enableQuickAZBarPref.setEnabled(a2zEnable);
		}
	}
}
