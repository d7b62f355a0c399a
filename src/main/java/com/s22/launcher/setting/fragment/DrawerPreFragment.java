/*
 * Sets up the app drawer settings screen. onCreate inflates the XML and fills summaries from
 * stored values and the inherited mProfile. It wires DrawerPreferenceClickListener (codes 0 to 8),
 * DrawerPreferenceChangeListener (codes 0 and 1) and the library PrefChangeListener (codes 1 to 3)
 * to individual rows. It then applies pro layouts and premium locks based on LauncherFlags and the
 * inherited isCharge, and finally sets the grid and folder summaries. Most preferences are held in
 * public fields so they stay reachable through the fragment handed to the listeners.
 */
package com.s22.launcher.setting.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.solririo.preferencelib.preferences.colorpicker.ColorPickerPreference;
import com.solririo.preferencelib.fragments.PrefChangeListener;
import com.s22.launcher.LauncherFlags;
import com.s22.launcher.setting.pref.CheckBoxPreference;
import com.s22.launcher.setting.pref.SettingsActivity;
import com.s22.launcher.setting.sub.IconListPreference;
import com.s22launcher.galaxy.launcher.R;

import app.prefs.PrefHelper;
import app.launcher.util.FileUtils;

/**
 * Preference fragment for drawer settings.
 */
public class DrawerPreFragment extends ProfilePreFragment {

	public static final int defaultCode = 0;

	/**
	 * All fields start null. Each is assigned during onCreate and stays null if its key is absent
	 * from the XML.
	 */
	public Preference iconBgTransparentPref = null;
	public Preference textSizePref = null;
	public Preference iconScalePref = null;
	public Preference gridSizePref = null;
	public Preference hideAppsPref = null;
	public Preference landscapeGridSizePref = null;
	public IconListPreference transitionEffectPref = null;
	public CheckBoxPreference enableQuickAZBarPref = null;
	public Preference foldersPref = null;
	public Preference groupPref = null;
	public IconListPreference transitionAnimationPref = null;
	public ColorPickerPreference iconLabelColorPref = null;
	public ColorPickerPreference cardColorPref = null;
	public CheckBoxPreference showPagesAsCardsPref;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preference_drawer);

		// Grid size
		gridSizePref = findPreference("pref_drawer_grid_size");
		if (gridSizePref != null) {
			gridSizePref.setOnPreferenceClickListener(
					new DrawerPreferenceClickListener(this, 0));
		}

		// Landscape gridsize
		landscapeGridSizePref = findPreference(
				"pref_drawer_landscape_grid_size");
		if (landscapeGridSizePref != null) {
			landscapeGridSizePref.setOnPreferenceClickListener(new DrawerPreferenceClickListener(this, 1));
		}

		// Transition effect
		transitionEffectPref = (IconListPreference) findPreference(
				"pref_drawer_transition_effect");

		// Enable Quick A-Z bar.
		enableQuickAZBarPref = (CheckBoxPreference)
				findPreference("pref_drawer_enable_quick_A_Z_bar");
		if (enableQuickAZBarPref != null) {
			enableQuickAZBarPref.setOnPreferenceChangeListener(
					new PrefChangeListener(1));
		}

		// App suggestions.
		Preference appSuggestionsPref = findPreference("pref_drawer_enable_app_suggestions");
		if (appSuggestionsPref != null) {
			appSuggestionsPref.setOnPreferenceChangeListener(
					new PrefChangeListener(2));
		}

		// Sort new apps second of A - Z
		Preference sortNewSecondPref = findPreference(
				"pref_apps_sort_new_second");
		if (sortNewSecondPref != null) {
			sortNewSecondPref.setOnPreferenceChangeListener(
					new PrefChangeListener(3));
		}

		// Folders
		foldersPref = findPreference("pref_drawer_folders");
		if (foldersPref != null) {
			foldersPref.setOnPreferenceClickListener(
					new DrawerPreferenceClickListener(this, 6));
		}

		// Hide apps
		hideAppsPref = findPreference("pref_hide_apps");
		if (hideAppsPref != null) {
			hideAppsPref.setOnPreferenceClickListener(
					new DrawerPreferenceClickListener(this, 7));
		}

		// Icon background transparent.
		iconBgTransparentPref = findPreference("pref_iconbg_transparent");
		if (iconBgTransparentPref != null) {
			SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(mContext);
			// The stored value runs from 0 to 255, defaults to 127, and is shown inverted as a
			// percent using integer division. For example, 127 gives 100*128/255 = 50%, 0 gives
			// 100% and 255 gives 0%.
			int progress = sharedPref.getInt("pref_iconbg_transparent", 127);
			int percent = 100 * (255 - progress) / 255;
			String summary = percent + "%";
			iconBgTransparentPref.setSummary(summary);
			iconBgTransparentPref.setOnPreferenceClickListener(
					new DrawerPreferenceClickListener(this, 8));
		}

		// Drawer style
		Preference drawerStylePref = (IconListPreference) findPreference(
				"pref_drawer_slide_orientation");
		if (drawerStylePref != null) {
			String drawerStyle = PrefHelper.getDrawerSlideOrientation(mContext);
			CharSequence summary = FileUtils.getSlideOrientationSummary(mContext, drawerStyle);
			drawerStylePref.setSummary(summary);
			drawerStylePref.setOnPreferenceChangeListener(
					new DrawerPreferenceChangeListener(this, 1));
		}
		
		// Card color.
		cardColorPref = (ColorPickerPreference)
				findPreference("pref_drawer_card_color");
		if (cardColorPref != null) {
			SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
			// Card color is enabled only when the stored transition animation is not "Zoom". With
			// nothing stored, the default "Zoom" leaves it disabled. The state is decided here
			// from the stored value.
			String animation = sharedPreferences.
					getString("pref_drawer_transition_animation", "Zoom");
			if (TextUtils.equals(animation, "Zoom")) {
				cardColorPref.setEnabled(false);
			} else {
				cardColorPref.setEnabled(true);
			}
		}

		// Transition animation.
		transitionAnimationPref = (IconListPreference)
				findPreference("pref_drawer_transition_animation");
		if (transitionAnimationPref != null) {
			transitionAnimationPref.setOnPreferenceChangeListener(new DrawerPreferenceChangeListener(
					this, 0));
		}

		// Icon label color.
		iconLabelColorPref = (ColorPickerPreference)
				findPreference("pref_drawer_icon_label_color");

		// Show pages as cards.
		showPagesAsCardsPref = (CheckBoxPreference)
				findPreference("pref_drawer_show_pages_as_cards");
		if (showPagesAsCardsPref != null) {
			showPagesAsCardsPref.setOnPreferenceClickListener(new DrawerPreferenceClickListener(
					this, 2));
		}

		// Icon scale
		iconScalePref = findPreference("pref_drawer_icon_scale");
		if (iconScalePref != null) {
			float scale = PrefHelper.getDrawerIconScale(mContext);
			// Shown as a percent with the fraction dropped, so 1.5 gives "150%".
			int iconScale = (int)(scale * 100);
			iconScalePref.setSummary(iconScale + "%");
			iconScalePref.setOnPreferenceClickListener(
					new DrawerPreferenceClickListener(this, 3));
		}

		// Text size
		textSizePref = findPreference("pref_drawer_text_size");
		if (textSizePref != null) {
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
			// Defaults to 1, shown as "100%".
			float scale = sp.getFloat("pref_drawer_text_size", 1);
			int textScale = (int)(scale * 100);
			textSizePref.setSummary(textScale + "%");
			textSizePref.setOnPreferenceClickListener(
					new DrawerPreferenceClickListener(this, 4));
		}

		// Group
		groupPref = findPreference("pref_drawer_group");
		if (groupPref != null) {
			// Any of the three flags removes the row from the pref_drawer_operation group, when
			// that group exists. groupPref still holds the removed preference, so the pro-layout
			// blocks below still act on it.
			if (LauncherFlags.disableDrawerGroup || LauncherFlags.removeDrawerGroup || LauncherFlags.markProFeatures) {
				PreferenceGroup operation = (PreferenceGroup)
						findPreference("pref_drawer_operation");
				if (operation != null) {
					operation.removePreference(groupPref);
				}
			} else {
				groupPref.setOnPreferenceClickListener(
						new DrawerPreferenceClickListener(this, 5));
			}
		}

		// foldersPref is used without a null check here and below, so the XML must contain
		// pref_drawer_folders.
		if (LauncherFlags.markProFeatures) {
			foldersPref.setLayoutResource(R.layout.preference_layout_pro);
			if (groupPref != null) {
				groupPref.setLayoutResource(R.layout.preference_layout_pro);
			}
			if (hideAppsPref != null) {
				hideAppsPref.setLayoutResource(R.layout.preference_layout_pro);
			}
			if (iconScalePref != null) {
				iconScalePref.setLayoutResource(R.layout.preference_layout_pro);
			}
		}

		// isCharge is the inherited premium flag. Non-premium users get pro layouts and
		// applyPremiumLock on folders, group, hide apps and icon scale. Premium users instead get
		// the transition effect enabled only when the drawer does not slide vertically, which
		// requires pref_drawer_transition_effect to exist.
		boolean premium = isCharge;
		if (!premium) {
			foldersPref.setLayoutResource(R.layout.preference_layout_pro);
			SettingsActivity.applyPremiumLock(getActivity(), foldersPref);
			if (groupPref != null) {
				groupPref.setLayoutResource(R.layout.preference_layout_pro);
				SettingsActivity.applyPremiumLock(getActivity(), groupPref);
			}
			if (hideAppsPref != null) {
				hideAppsPref.setLayoutResource(R.layout.preference_layout_pro);
				SettingsActivity.applyPremiumLock(getActivity(), hideAppsPref);
			}
			if (iconScalePref != null) {
				iconScalePref.setLayoutResource(R.layout.preference_layout_pro);
				SettingsActivity.applyPremiumLock(getActivity(), iconScalePref);
			}
		} else {
			transitionEffectPref.setEnabled(!PrefHelper.isDrawerVerticalSlide(getActivity()));
		}

		// The quick A-Z bar is always enabled here, unlike DrawerStylePref, which ties it to the
		// sort type. It must exist, and so must landscapeGridSizePref below.
		enableQuickAZBarPref.setEnabled(true);
		// Summaries read columns x rows, such as "5 x 6", for both portrait and landscape.
		gridSizePref.setSummary(mProfile.drawerColumns + " x " + mProfile.drawerRows);
		landscapeGridSizePref.setSummary(
				mProfile.drawerLandscapeColumns + " x " + mProfile.drawerLandscapeRows);
		
		// Set last, so it replaces any folder summary from the XML.
		foldersPref.setSummary(R.string.pref_drawer_folder_summary);
	}
}
