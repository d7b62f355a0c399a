/*
 * Sets up the desktop settings screen. It inflates the XML, fills summaries from stored values,
 * attaches listeners that receive the fragment and an integer code, and marks pro-only rows for
 * non-premium users. Several preferences are kept in public fields so they stay reachable through
 * the fragment passed to the listeners. Premium state comes from the hosting SettingsActivity and
 * the grid summary from the inherited mProfile, so the fragment must be attached to a
 * SettingsActivity and mProfile must be non-null by the end of onCreate.
 */
package com.s22.launcher.setting.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;

import com.solririo.preferencelib.fragments.PrefClickListener;
import com.s22.launcher.LauncherFlags;
import com.s22.launcher.setting.pref.CheckBoxPreference;
import com.s22.launcher.setting.pref.SettingsActivity;
import com.s22launcher.galaxy.launcher.R;

import app.prefs.PrefHelper;

/**
 * Preference fragment for desktop settings.
 */
public class DesktopPreFragment extends ProfilePreFragment {

	public static final int defaultCode = 0;

	public Preference gridSizePref;
	public CheckBoxPreference showNotificationPref;

	public Preference iconScalePref;
	public Preference textSizePref;
	public CheckBoxPreference allowSwipeLeftPref;
	public CheckBoxPreference infiniteScrollingPref;

	public CheckBoxPreference hideNotificationBarPref;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preference_desktop);

		// Grid size
		gridSizePref = findPreference("pref_desktop_grid_size");
		if (gridSizePref != null) {
			gridSizePref.setOnPreferenceClickListener(
					new DesktopPreClickListener(this, 0));
		}

		// Horizontal margin
		ListPreference horizontalPref = (ListPreference)
				findPreference("pref_desktop_horizontal_margin");
		if (horizontalPref != null) {
			// The stored value is an index string into the margin entries array and defaults to
			// "1". For example, a stored "2" shows entries[2]. A non-numeric value throws
			// NumberFormatException, and an index outside the array throws
			// ArrayIndexOutOfBoundsException.
			String[] entries = getResources().getStringArray(R.array.pref_desktop_margin_entries);
			SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
			String value = sharedPref.getString("pref_desktop_horizontal_margin", "1");
			int index = Integer.parseInt(value);
			String summary = entries[index];
			horizontalPref.setSummary(summary);

			// The summary is set once here. MarginEntryChangeListener receives this preference and
			// code 0 for horizontal, or 1 for vertical below.
			horizontalPref.setOnPreferenceChangeListener(
					new MarginEntryChangeListener(this, horizontalPref, 0));
		}

		// Vertical margin
		ListPreference verticalPref = (ListPreference)
				findPreference("pref_desktop_vertical_margin");
		if (verticalPref != null) {

			String[] entries = getResources().getStringArray(R.array.pref_desktop_margin_entries);
			SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
			String value = sharedPref.getString("pref_desktop_vertical_margin", "1");
			int index = Integer.parseInt(value);
			String summary = entries[index];
			verticalPref.setSummary(summary);

			verticalPref.setOnPreferenceChangeListener(
					new MarginEntryChangeListener(this, verticalPref, 1));
		}

		// Persistent search bar
		CheckBoxPreference persistentSearchPref =
				(CheckBoxPreference) findPreference("pref_persistent_search_bar");
		if (persistentSearchPref != null) {
			persistentSearchPref.setOnPreferenceClickListener(
					new DesktopCheckBoxClickListener(this, persistentSearchPref, 0));
		}

		// Search bar style
		Preference searchBarStylePref =
				findPreference("pref_search_bar_style");
		if (searchBarStylePref != null) {
			searchBarStylePref.setOnPreferenceClickListener(
					new DesktopPreClickListener(this, 5));
		}

		// Lock desktop
		CheckBoxPreference lockDesktopPref = (CheckBoxPreference)
				findPreference("pref_desktop_lock_desktop");
		if (lockDesktopPref != null) {
			lockDesktopPref.setOnPreferenceClickListener(
					new DesktopCheckBoxClickListener(this, lockDesktopPref, 1));
		}


		// Hide status bar
		hideNotificationBarPref =
				(CheckBoxPreference) findPreference("pref_desktop_hide_notification_bar");
		if (hideNotificationBarPref != null) {
			hideNotificationBarPref.setOnPreferenceClickListener(
					new DesktopPreClickListener(this, 6));
		}
		
		// Transparent status bar.
		CheckBoxPreference transparentStatusBarPref = (CheckBoxPreference)
				findPreference("pref_desktop_transparent_status_bar_clone");
		if (transparentStatusBarPref != null) {
			// Unlike the other rows, this uses the library PrefClickListener with code 1 and no
			// reference to the fragment.
			transparentStatusBarPref.setOnPreferenceClickListener(new PrefClickListener(1));
		}


		// Show notification
		showNotificationPref = (CheckBoxPreference)
				findPreference("pref_desktop_show_notification");
		if (showNotificationPref != null) {
			showNotificationPref.setOnPreferenceClickListener(
					new DesktopPreClickListener(this, 7));
		}

		// Icon scale
		iconScalePref = findPreference("pref_desktop_icon_scale");
		if (iconScalePref != null) {
			float scale = PrefHelper.getDesktopIconScale(getActivity());
			// The scale is a fraction shown as a percent, so 1.5 becomes "150%". The int cast
			// drops any fraction of a percent rather than rounding.
			int iconScale = (int)(scale * 100);
			iconScalePref.setSummary(iconScale + "%");
			iconScalePref.setOnPreferenceClickListener(
					new DesktopPreClickListener(this, 1));
		}

		// Text size
		textSizePref = findPreference("pref_desktop_text_size");
		if (textSizePref != null) {
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
			// Defaults to 1, shown as "100%" when nothing is stored.
			float scale = sp.getFloat("pref_desktop_text_size", 1);
			int textScale = (int)(scale * 100);
			textSizePref.setSummary(textScale + "%");
			textSizePref.setOnPreferenceClickListener(
					new DesktopPreClickListener(this, 2));
		}

		// Allow swipe left.
		allowSwipeLeftPref = (CheckBoxPreference) findPreference("pref_enable_allow_swipe_left");

		// Enable infinite scrolling.
		infiniteScrollingPref = (CheckBoxPreference) findPreference("pref_destop_enable_infinite_scrolling");
		if (infiniteScrollingPref != null) {
			infiniteScrollingPref.setOnPreferenceClickListener(
					new DesktopPreClickListener(this, 3));
		}
							
		// Allow swipe left
		if (allowSwipeLeftPref != null) {
			// The swipe-left preference was looked up above, but its listener (code 4) is attached
			// after infinite scrolling's listener (code 3).
			allowSwipeLeftPref.setOnPreferenceClickListener(new DesktopPreClickListener(this, 4));
		}

		// The cast assumes the host is a SettingsActivity; any other activity throws
		// ClassCastException.
		SettingsActivity settingsActivity = (SettingsActivity) getActivity();
		boolean premium = settingsActivity.premium;
			
		// With markProFeatures set, the icon-scale row gets the pro layout whatever the premium
		// state. From here on iconScalePref is used without a null check, so the XML must contain
		// pref_desktop_icon_scale.
		if (LauncherFlags.markProFeatures) {
			iconScalePref.setLayoutResource(R.layout.preference_layout_pro);
		}

		// Non-premium users get the pro layout plus applyPremiumLock on icon scale and, if
		// present, on hide-notification-bar.
		if (!premium) {
			iconScalePref.setLayoutResource(R.layout.preference_layout_pro);
			SettingsActivity.applyPremiumLock(getActivity(), iconScalePref);
			if(hideNotificationBarPref != null) {
				hideNotificationBarPref.setLayoutResource(R.layout.preference_layout_pro);
				SettingsActivity.applyPremiumLock(getActivity(), hideNotificationBarPref);
			}
		}
		
		// Values are cast to int so the summary reads as whole numbers such as "5 x 6".
		// gridSizePref is not null-checked here.
		gridSizePref.setSummary((int) mProfile.gridColumns + " x " + (int) mProfile.gridRows);
	}

}
