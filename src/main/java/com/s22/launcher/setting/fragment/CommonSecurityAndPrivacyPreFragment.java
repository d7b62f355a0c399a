/*
 * Inflates the security and privacy preference screen and attaches CommonSecurityPreClickListener
 * with codes 0 and 1 to the unlock-pattern and app-selection rows. The fingerprint row is handled
 * by API level. Once the view exists, the list divider is made transparent.
 */
package com.s22.launcher.setting.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.view.View;
import android.widget.ListView;

import com.s22.launcher.setting.pref.CheckBoxPreference;
import com.s22launcher.galaxy.launcher.R;

/**
 * Preference fragment for security and privacy settings.
 */
public class CommonSecurityAndPrivacyPreFragment extends ProfilePreFragment {

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings_common_security_and_privacy);

		CheckBoxPreference enableAppLock = (CheckBoxPreference)
				findPreference("pref_common_enable_app_lock");

		CheckBoxPreference enablePrivateFolder = (CheckBoxPreference)
				findPreference("pref_common_enable_private_folder");
		CheckBoxPreference prefLockHiddenApp =(CheckBoxPreference) findPreference("pref_common_lock_hidden_app");
		// Change unlock pattern
		Preference changePWPref = findPreference("pref_common_change_unlock_pattern");
		if (changePWPref != null) {
			changePWPref.setOnPreferenceClickListener(
					new CommonSecurityPreClickListener(this, 0));
		}


		// Select application
		Preference selectAppPref = findPreference("pref_common_select_application");
		if (selectAppPref != null) {
			selectAppPref.setOnPreferenceClickListener(
					new CommonSecurityPreClickListener(this, 1));
		}

		// Unlock by fingerprint
		Preference fingerPrintPref = findPreference("pref_common_unlock_by_fingerprint");
		if (fingerPrintPref != null) {
			// Fingerprint APIs arrived with API 23 (M), so older devices lose the row entirely.
			// removePreference on the screen only detaches a preference that is a direct child of
			// it.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
				getPreferenceScreen().removePreference(fingerPrintPref);
			} else {
				fingerPrintPref.setOnPreferenceChangeListener(new PrefChangeListener(this, 0));
			}
		}
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Runs after the view is inflated, so the list exists. It assumes the layout has a
		// ListView with id android.R.id.list; otherwise setDivider fails on null.
		ListView list = view.findViewById(android.R.id.list);
		list.setDivider(new ColorDrawable(Color.TRANSPARENT));
	}
}
