/*
 * Wraps preference clicks in one of two modes, chosen by the constructor used. Mode 0, built with
 * a fragment and a checkbox, copies the checkbox state into the persistent search bar setting.
 * Mode 1, built with an activity and another click listener, acts as a gate. It may show the prime
 * rate dialog, then checks premium status, and forwards the click to the wrapped listener only
 * when the feature is unlocked.
 */
package com.s22.launcher.setting.fragment;

import android.app.Activity;
import android.preference.Preference;
import android.text.TextUtils;

import app.common.AppUtils;
import app.prefs.PrefHelper;

import com.s22.da.billing.UpgradePrimeDialogActivity;
import com.s22.launcher.LauncherFlags;
import com.s22.launcher.setting.pref.CheckBoxPreference;
import com.s22.launcher.setting.pref.SettingsActivity;

public final class SearchPreClickListener implements Preference.OnPreferenceClickListener{
    public final Object target;
    public final Object listener;

    @Override
    public boolean onPreferenceClick(Preference preference) {
        switch (mode) {
            case 0:
                // Copies the checkbox's checked state at click time and returns false, so normal
                // click handling continues.
                if (((CheckBoxPreference) target).isChecked()) {
                    PrefHelper.setPersistentSearchBar(((SearchPreFragment) listener).getActivity(), true);
                } else {
                    PrefHelper.setPersistentSearchBar(((SearchPreFragment) listener).getActivity(), false);
                }
                break;

            default:
                int defaultValue = SettingsActivity.defaultValue;
                final String key = preference.getKey();

                Activity activity = (Activity) target;
                // The gate proceeds when there is no activity, when the key is one of the two icon
                // scale keys, or when showPrimeRateDialog returns false. Otherwise the click stops
                // here and returns false.
                if (activity == null
                        || TextUtils.equals(key, "pref_desktop_icon_scale")
                        || TextUtils.equals(key, "pref_drawer_icon_scale")
                        || !AppUtils.showPrimeRateDialog(activity)) {
                    boolean unlocked = false;
                    // Only a SettingsActivity can unlock the feature. Any other or null activity
                    // leaves unlocked false, and the click returns true without forwarding.
                    if (activity instanceof SettingsActivity) {
                        final SettingsActivity sa = (SettingsActivity) activity;
                        if (sa.premium) {
                            unlocked = true;
                        } else {
                            // When primeIconScale is set, a non-premium tap on an icon scale key
                            // opens the upgrade dialog and breaks out. It returns false without
                            // calling the wrapped listener.
                            if (LauncherFlags.primeIconScale) {
                                if (TextUtils.equals(key, "pref_desktop_icon_scale") || TextUtils.equals(key, "pref_drawer_icon_scale")) {
                                    UpgradePrimeDialogActivity.launch(activity);
                                    break;
                                }

                            }
                            // Any other key asks requirePrime, using the activity's billing
                            // helper.
                            unlocked = AppUtils.requirePrime(activity, sa.billingHelper);
                        }
                    }
                    if (!unlocked) {
                        return true;
                    }
                    else if (listener != null) {
                        Preference.OnPreferenceClickListener listener1 = (Preference.OnPreferenceClickListener) listener;
                        // The wrapped listener's result is returned unchanged.
                        return listener1.onPreferenceClick(preference);
                    }
                }
                break;

        }
        return false;
    }

    public SearchPreClickListener(SearchPreFragment listener, CheckBoxPreference checkBox) {
        mode = 0;
        this.listener = listener;
        target = checkBox;
    }
    /**
     * Mode 1 constructor: the activity goes into target and the wrapped listener into listener.
     */
    public SearchPreClickListener(Activity activity, Preference.OnPreferenceClickListener listener) {
        mode = 1;
        target = activity;
        this.listener = listener;
    }

    public final int mode;
}
