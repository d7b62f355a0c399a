/*
 * Checks preference changes in one of two modes, fixed by the constructor that built the handler.
 * In folder mode it turns two colour preferences on or off, depending on whether the chosen style
 * is android_native_style, and always accepts the value. In the other mode it gates the change
 * behind a rate prompt and the premium checks of the hosting SettingsActivity. Only when all of
 * these pass does it forward the change to a wrapped listener. Returning false from
 * onPreferenceChange stops Android from saving the new value.
 */
package com.s22.launcher.setting.fragment;

import android.app.Activity;
import android.preference.Preference;
import android.text.TextUtils;

import app.common.AppUtils;
import com.s22.da.billing.UpgradePrimeDialogActivity;
import com.s22.launcher.LauncherFlags;
import com.s22.launcher.setting.pref.SettingsActivity;

public final class PrefChangeHandler implements Preference.OnPreferenceChangeListener {
    /**
     * Holds the Preference in folder mode and the Activity in the other mode; onPreferenceChange
     * casts it back by mode.
     */
    public final Object target;
    /**
     * Holds the FolderPreFragment in folder mode and the wrapped change listener, which may be
     * null, in the other mode.
     */
    public final Object delegate;

    /**
     * Set to 0 by the folder constructor and 1 by the other; only 0 is tested, and every other
     * value takes the gating path.
     */
    public final int mode;

    // 文件夹设置
    public PrefChangeHandler(FolderPreFragment fragment, Preference preference) {
        this.delegate = fragment;
        this.target = preference;

        mode = 0;
    }

    public PrefChangeHandler(Activity listener, Preference.OnPreferenceChangeListener delegate) {
        this.target = listener;
        this.delegate = delegate;

        mode = 1;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        switch (mode) {
            case 0:
                FolderPreFragment fragment = (FolderPreFragment)this.delegate;

                // newValue must be a CharSequence here, as a list preference gives; any other type
                // fails the cast.
                boolean equals = TextUtils.equals((CharSequence)newValue, "android_native_style");
                Preference colorPreference = (Preference)this.target;

                // Both preferences follow the same flag: android_native_style enables both, and
                // any other style disables both.
                if (equals) {
                    colorPreference.setEnabled(true);
                    fragment.folderBackgroundColor.setEnabled(true);
                } else {
                    colorPreference.setEnabled(false);
                    fragment.folderBackgroundColor.setEnabled(false);
                }
                return true;
            default:
                String key = preference.getKey();
                Activity context = (Activity) this.target;

                Preference.OnPreferenceChangeListener delegate = (Preference.OnPreferenceChangeListener) this.delegate;

                boolean resetPref = false;
                // Icon-scale keys skip the rate prompt; any other key shows it through
                // showPrimeRateDialog, and a true result rejects the change at once. A null
                // activity skips the prompt.
                if (context != null) {
                    if (TextUtils.equals(key, "pref_desktop_icon_scale") || TextUtils.equals(key, "pref_drawer_icon_scale")) {
                        resetPref = false;
                    } else {
                        resetPref = AppUtils.showPrimeRateDialog(context);
                    }
                }
                boolean typeSetting = false;
                if (resetPref) {
                    return false;
                }
                // A null host or a non-SettingsActivity host ends in rejection, since premium
                // status can only be read from SettingsActivity.
                if (context instanceof SettingsActivity) {
                    typeSetting = true;
                }
                if (typeSetting) {
                    boolean buy = ((SettingsActivity)context).premium;
                    if (!buy) {
                        // Example: a non-premium user changes pref_drawer_icon_scale with
                        // primeIconScale on; the upgrade dialog opens and the change is rejected,
                        // because resetPref takes the false premium flag.
                        if (LauncherFlags.primeIconScale && (TextUtils.equals(key, "pref_desktop_icon_scale") || TextUtils.equals(key, "pref_drawer_icon_scale"))) {
                            UpgradePrimeDialogActivity.launch(context);
                            resetPref = buy;
                        } else {
                            // For other keys requirePrime decides, and a false result rejects the
                            // change.
                            resetPref = AppUtils.requirePrime(context, ((SettingsActivity)context).billingHelper);
                        }
                    } else {
                        resetPref = true;
                    }
                    if (!resetPref) {
                        return false;
                    }
                } else {
                    return false;
                }
                // Reached only for premium users or when requirePrime returns true; with no
                // delegate, the value is accepted.
                return delegate != null ? delegate.onPreferenceChange(preference, newValue) : true;
        }
    }
}
