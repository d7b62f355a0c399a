/*
 * Builds the about screen from an XML preference resource and gives each known preference a shared
 * AboutPreClickListener type, created with the fragment and a distinct integer code. The version
 * row also gets its title filled in. A static helper records that the user has gone to rate the
 * app, both in preferences and as a marker file in the launcher directory, so it can be called
 * without any fragment instance.
 */
package com.s22.launcher.setting.fragment;

import android.content.Context;
import android.os.Bundle;
import android.preference.Preference;

import com.s22launcher.galaxy.launcher.R;

import app.iconpack2.LauncherFiles;
import prefs.PrefsHelper;
import app.launcher.util.LauncherUtils;

import java.io.File;
import java.io.IOException;

/**
 * Preference fragment for the about screen.
 */
public class AboutPreFragment extends ProfilePreFragment {

	public static final int defaultCode = 0;

	/**
	 * Runs three steps in order. It passes the app's own package name to
	 * LauncherUtils.openInPlayStore, stores key_already_rate as true under the name from
	 * PrefsHelper.getPrefsName, then creates the .rate marker under the launcher directory. The
	 * preference write comes before the file step, so it is kept even if creating the file fails.
	 */
	public static void markRated(final Context context) {

		 LauncherUtils.openInPlayStore(context, context.getPackageName());
		 
		 PrefsHelper.getInstance(context).putBoolean(PrefsHelper.getPrefsName(context), "key_already_rate", true);
		 
		 File rateFile = new File(LauncherFiles.getLauncherDir() + "/.rate/");
		 
		 // The exists check skips creation on repeat calls. An IOException is only printed, so
		 // markRated never throws IOException from the file step.
		 if (!rateFile.exists()) {
			 
			 try {
				 rateFile.createNewFile();
			 } catch (IOException e) {

				 e.printStackTrace();
			 } 
		 } 
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Preferences must be inflated before the findPreference lookups below. Each lookup is
		// null-checked, so a key missing from the XML simply gets no listener.
		addPreferencesFromResource(R.xml.preference_about);

		// About
		Preference aboutPref = findPreference("pref_about");
		if (aboutPref != null) {
			aboutPref.setOnPreferenceClickListener(
					new AboutPreClickListener(this, 0));
		}

		// About version
		Preference versionPref = findPreference("pref_version");
		if (versionPref != null) {
			String versionName = LauncherUtils.getVersionName(mContext);
			// The version name is inserted into a format string resource. Its listener code is 8,
			// although it is wired second.
			versionPref.setTitle(getString(R.string.pref_version_title, versionName));
			versionPref.setOnPreferenceClickListener(
					new AboutPreClickListener(this, 8));
		}

		// Help
		Preference helpPref = findPreference("pref_help");
		if (helpPref != null) {
			helpPref.setOnPreferenceClickListener(
					new AboutPreClickListener(this, 1));
		}
		
		// Terms of service
		Preference termsPref = findPreference("pref_terms_of_service");
		if (termsPref != null) {
			termsPref.setOnPreferenceClickListener(
					new AboutPreClickListener(this, 2));
		}

		// Privacy policy
		Preference privacyPref = findPreference("pref_privacy_policy");
		if (privacyPref != null) {
			privacyPref.setOnPreferenceClickListener(
					new AboutPreClickListener(this, 3));
		}

		// User guide
		Preference userGuidePref = findPreference("pref_user_guide");
		if (userGuidePref != null) {
			userGuidePref.setOnPreferenceClickListener(
					new AboutPreClickListener(this, 4));
		}

		// Rate
		Preference raterPref = findPreference("pref_rate");
		if (raterPref != null) {
			raterPref.setOnPreferenceClickListener(
					new AboutPreClickListener(this, 5));
		}

		// Share
		Preference sharePref = findPreference("pref_share");
		if (sharePref != null) {
			sharePref.setOnPreferenceClickListener(
					new AboutPreClickListener(this, 6));
		}

		// Feedback
		Preference askFor = findPreference("pref_feedback");
		if (askFor != null) {
			askFor.setOnPreferenceClickListener(
					new AboutPreClickListener(this, 7));
		}
	}
}
