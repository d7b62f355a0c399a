/*
 * Handles a tap on one row of an icon list dialog. mode decides whether the preference is treated
 * as an IconListPreference (0) or an IconListPreference2 (any other value). A row whose
 * extraValues item equals "isPrime" can start a prime upgrade route, chosen by the hosting
 * context, and this listener leaves the dialog open. Otherwise the row is stored as the
 * preference's selectedIndex and confirmed through the preference's onClick, and then the dialog
 * is dismissed. In the IconListPreference2 path, a prime rate dialog from AppUtils gets the first
 * chance to consume the tap.
 */
package com.s22.launcher.setting.sub;

import android.app.Activity;
import android.content.Context;
import android.preference.DialogPreference;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AlertDialog;

import app.common.AppUtils;

import com.s22.da.billing.UpgradePrimeDialogActivity;
import com.s22.launcher.Launcher;
import com.s22.launcher.LauncherFlags;
import com.s22.launcher.setting.pref.SettingsActivity;

public final class DialogItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Picks the branch in onItemClick: 0 needs preference to be an IconListPreference and every
     * other value needs an IconListPreference2, since the cast in each branch throws
     * ClassCastException otherwise.
     */
    public final int mode;
	public final DialogPreference preference;
	/**
	 * Dismissed here only after a row has been selected; the prime routes and the rate dialog path
	 * return without closing it.
	 */
	public final AlertDialog dialog;

	public DialogItemClickListener(final DialogPreference preference, final AlertDialog dialog, int mode) {
        this.mode = mode;
        this.preference = preference;
		this.dialog = dialog;
	}
	
	@Override
	public void onItemClick(AdapterView adapterView,View view,int position,long identifier) {
	    final AlertDialog dialog2 = this.dialog;
	    final DialogPreference dialogPreference = this.preference;
	    switch (mode){
            case 0:
                final IconListPreference iconListPreference = (IconListPreference)dialogPreference;
                // Prime checks run only when the preference declares a prime entry; position
                // indexes extraValues directly, so that array must be at least as long as the
                // list.
                if (iconListPreference.hasPrimeEntry) {
                    final CharSequence[] extraValues = iconListPreference.extraValues;
                    if (extraValues != null) {
                        final CharSequence str = extraValues[position];
                        // Entries marked "isPrime" open the prime purchase flow instead of being selected
                        if (str != null && str.equals("isPrime")) {
                            final Context context = iconListPreference.getContext();
                            // From settings, the SettingsActivity's billing helper is passed to
                            // requirePrime, unless LauncherFlags.useUpgradeDialog sends the user
                            // to UpgradePrimeDialogActivity instead.
                            if (context instanceof SettingsActivity) {
                                if (LauncherFlags.useUpgradeDialog) {
                                    UpgradePrimeDialogActivity.launch(context);
                                    return;
                                }
                                AppUtils.requirePrime((Activity)context, ((SettingsActivity)context).billingHelper);
                                return;
                            }
                            else {
                                // Inside the Launcher, showPrimeEntry handles the tap, and it is
                                // checked before useUpgradeDialog, so the flag has no effect
                                // there.
                                if (context instanceof Launcher) {
                                    ((Launcher)context).showPrimeEntry();
                                    return;
                                }
                                if (LauncherFlags.useUpgradeDialog) {
                                    UpgradePrimeDialogActivity.launch(context);
                                    return;
                                }
                                // Any other context is cast to Activity with no billing helper, so
                                // this route needs an Activity context.
                                AppUtils.requirePrime((Activity)context, null);
                                return;
                            }
                        }
                    }
                }
                else {
                    final CharSequence[] extraValues2 = iconListPreference.extraValues;
                    if (extraValues2 != null && "isPrime".equals(extraValues2[position])) {
                        final CharSequence[] entries = iconListPreference.entries;
                        if (entries != null && !entries[position].toString().isEmpty()) {
                            final String key = iconListPreference.getKey();
                            iconListPreference.entries[position].toString();
                            final Context context2 = iconListPreference.getContext();
                            final int defaultValue = SettingsActivity.defaultValue;
                        }
                    }
                }
                // Reached whenever no return above fired: hasPrimeEntry is false, extraValues is
                // null, or the row's value is not "isPrime".
                iconListPreference.selectedIndex = position;
                // -1 is DialogInterface.BUTTON_POSITIVE, so the preference handles the tap as a
                // press of its positive button; this comes before dismiss so the press is recorded
                // before the dialog closes.
                iconListPreference.onClick(null, -1);
                dialog2.dismiss();
                return;
            case 1:
            default:
                // Mode 1 and any unrecognized mode share this branch.
                final IconListPreference2 iconListPreference2 = (IconListPreference2)dialogPreference;
                // When the context is an Activity and AppUtils.showPrimeRateDialog returns true,
                // the whole tap is consumed: nothing is selected and the dialog stays open. A
                // non-Activity context skips this check.
                if (!(iconListPreference2.getContext() instanceof Activity) || !AppUtils.showPrimeRateDialog((Activity)iconListPreference2.getContext())) {
                    // Unlike mode 0, prime routing here runs only while useUpgradeDialog is false;
                    // with the flag set, control goes to the else branch and an "isPrime" row is
                    // selected like any other.
                    if (iconListPreference2.hasPrimeEntry && !LauncherFlags.useUpgradeDialog) {
                        final CharSequence[] extraValues3 = iconListPreference2.extraValues;
                        if (extraValues3 != null) {
                            final CharSequence str2 = extraValues3[position];
                            if (str2 != null && str2.equals("isPrime")) {
                                final Context context3 = iconListPreference2.getContext();
                                // Same context routing as mode 0, without the upgrade dialog
                                // option: SettingsActivity passes its billing helper, Launcher
                                // calls showPrimeEntry, and anything else must be an Activity.
                                if (context3 instanceof SettingsActivity) {
                                    AppUtils.requirePrime((Activity)context3, ((SettingsActivity)context3).billingHelper);
                                    return;
                                }
                                if (context3 instanceof Launcher) {
                                    ((Launcher)context3).showPrimeEntry();
                                    return;
                                }
                                AppUtils.requirePrime((Activity)context3, null);
                                return;
                            }
                        }
                    }
                    else {
                        final CharSequence[] extraValues4 = iconListPreference2.extraValues;
                        if (extraValues4 != null && "isPrime".equals(extraValues4[position])) {
                            final CharSequence[] entries2 = iconListPreference2.entries;
                            if (entries2 != null && !entries2[position].toString().isEmpty()) {
                                final String key2 = iconListPreference2.getKey();
                                iconListPreference2.entries[position].toString();
                                final Context context4 = iconListPreference2.getContext();
                                final int defaultValue2 = SettingsActivity.defaultValue;
                            }
                        }
                    }
                    // Same confirm-then-dismiss sequence as mode 0.
                    iconListPreference2.selectedIndex = position;
                    iconListPreference2.onClick(null, -1);
                    dialog2.dismiss();
                }
                break;
        }
	}
}
