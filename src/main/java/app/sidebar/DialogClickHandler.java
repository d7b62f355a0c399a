/*
 * Dialog click listener whose type chooses the action and the class that owner is cast to. Two
 * modes only start a settings screen: the system settings, or the write-settings permission page
 * for this app. The others apply the tapped row to a font or icon list preference. They store
 * which as the preference's selectedIndex, call its onClick with -1 and dismiss the dialog. For
 * one icon list, a row marked "isPrime" is sent to an upgrade flow instead, and nothing is
 * selected.
 */
package app.sidebar;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import app.common.AppUtils;
import com.s22.da.billing.UpgradePrimeDialogActivity;
import com.s22.launcher.Launcher;
import com.s22.launcher.LauncherFlags;
import com.s22.launcher.setting.pref.CommonSecurityAndPrivacyPrefActivity;
import com.s22.launcher.setting.pref.SettingsActivity;
import com.s22.launcher.setting.sub.FontListPreference;
import com.s22.launcher.setting.sub.IconListPreference;
import com.s22.launcher.setting.sub.IconListPreference2;

public final class DialogClickHandler implements DialogInterface.OnClickListener {

    /**
     * 0 is the write-settings page, 1 the font list, 2 and 3 the icon lists, and any other value
     * the system settings screen. The owner must be of the class that its case casts to.
     */
    public final int type;

    public final Object owner;

    public DialogClickHandler(Object originOwner, int mode) {
        type = mode;
        owner = originOwner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Object object = owner;
        switch (type) {
            default: {
                // A failure to start the system settings screen is swallowed, and this branch
                // leaves the dialog open.
                Intent localIntent1 = new Intent(Settings.ACTION_SETTINGS);
                localIntent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                CommonSecurityAndPrivacyPrefActivity settingsActivity = (CommonSecurityAndPrivacyPrefActivity) object;
                try {
                    settingsActivity.startActivity(localIntent1);
                } catch (Exception localException) {
                }
            }
            return;
            case 0: {
                Intent localIntent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS");
                Context appContext = (Context) object;
                // A package: URI limits the permission page to this app, for example package:
                // followed by its own package name.
                Uri packageUri = Uri.parse("package:" + appContext.getPackageName());
                localIntent.setData(packageUri);
                localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    appContext.startActivity(localIntent);
                } catch (Exception ex) {
                }
                dialog.dismiss();
            }
            return;
            case 1: {
                final FontListPreference fontPreference = (FontListPreference) object;
                // The tapped row is stored before the call, so onClick with -1 (the value of
                // DialogInterface.BUTTON_POSITIVE) finds selectedIndex already set.
                fontPreference.selectedIndex = which;
                fontPreference.onClick(dialog, -1);
                dialog.dismiss();
            }
            return;
            case 2: {
                final IconListPreference iconPreference = (IconListPreference) object;
                // Only when hasPrimeEntry is set can a row marked "isPrime" divert to the upgrade
                // flow. Every diverting branch returns, so such a row is neither selected nor
                // dismissed here.
                if (iconPreference.hasPrimeEntry) {
                    if (iconPreference.extraValues != null && iconPreference.extraValues[which] != null) {
                        // Prime-only entries lead to the upgrade flow instead of being selected
                        if (iconPreference.extraValues[which].equals("isPrime")) {
                            Context context = iconPreference.getContext();
                            // In settings, useUpgradeDialog picks between the upgrade dialog
                            // activity and a prime request backed by the billing helper. The
                            // launcher shows its own prime entry. Any other context gets the prime
                            // request without a billing helper.
                            if (context instanceof SettingsActivity) {
                                if (LauncherFlags.useUpgradeDialog) {
                                    UpgradePrimeDialogActivity.launch(context);
                                } else {
                                    SettingsActivity settingsActivity = (SettingsActivity) context;
                                    AppUtils.requirePrime((Activity) context, settingsActivity.billingHelper);
                                }
                                return;
                            } else if (context instanceof Launcher) {
                                Launcher launcher = (Launcher) context;
                                launcher.showPrimeEntry();
                                return;
                            } else {
                                if (LauncherFlags.useUpgradeDialog) {
                                    UpgradePrimeDialogActivity.launch(context);
                                } else {
                                    AppUtils.requirePrime((Activity) context, null);
                                }
                                return;
                            }
                        }
                    }
                } else if (iconPreference.extraValues != null && ("isPrime".equals(iconPreference.extraValues[which])) && iconPreference.entries != null && !iconPreference.entries[which].toString().isEmpty()) {
                    iconPreference.getKey();
                    iconPreference.entries[which].toString();
                    iconPreference.getContext();
                }
                // Reached by unmarked rows, and by every row when hasPrimeEntry is false.
                iconPreference.selectedIndex = which;
                iconPreference.onClick(dialog, -1);
                dialog.dismiss();
            }
            return;
            case 3: {
                final IconListPreference2 iconPreference2 = (IconListPreference2) object;
                if (iconPreference2.extraValues != null && "isPrime".equals(iconPreference2.extraValues[which])) {
                    if (iconPreference2.entries != null && !iconPreference2.entries[which].toString().isEmpty()) {
                        iconPreference2.getKey();
                        iconPreference2.entries[which].toString();
                        iconPreference2.getContext();
                    }
                }
                // Unlike case 2, a row marked "isPrime" is selected like any other.
                iconPreference2.selectedIndex = which;
                iconPreference2.onClick(dialog, -1);
                dialog.dismiss();
            }
        }
    }
}
