/*
 * Reacts to preference value changes on several settings screens, using the mode fixed at
 * construction. In each mode, target is cast to a different fragment or item type. Returning false
 * rejects the new value. That happens when fingerprint unlock is turned on with no fingerprint
 * enrolled, or when setting the default launcher is blocked for the device brand. Every other path
 * returns true, so the value is saved. Mode 0 handles fingerprints, 1 the drawer style summary, 2
 * the folder preview background, 3 a SettingItem flag and 4 the default launcher; any other mode
 * shows a search bar toast.
 */
package com.s22.launcher.setting.fragment;

import android.content.Intent;
import android.os.Build;
import android.preference.Preference;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.launcher.util.FileUtils;
import app.prefs.PrefHelper;
import app.sidebar.DialogClickHandler;

import com.ironsource.sdk.mediation.R;
import com.s22.launcher.LauncherFlags;
import com.s22.launcher.locker.FingerprintAuthHelper;
import com.s22.launcher.setting.pref.CommonSecurityAndPrivacyPrefActivity;
import com.s22.launcher.setting.pref.SettingsActivity;

public final class PrefChangeListener implements Preference.OnPreferenceChangeListener {
    /**
     * Its runtime type must match the mode, or the casts below throw ClassCastException.
     */
    public final Object target;
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        switch (mode) {
            case 0:
                CommonSecurityAndPrivacyPreFragment fra = (CommonSecurityAndPrivacyPreFragment) target;
                boolean enable = (boolean) newValue;
                FingerprintAuthHelper helper = new FingerprintAuthHelper(fra.getActivity());
                // The check runs only when turning the option on, on a device that reports
                // fingerprint hardware. Turning it off, or a device without the hardware, accepts
                // the value directly.
                if (enable && helper.hasFingerprintHardware) {
                    boolean result = false;
                    try {
                        // Any error from the fingerprint manager leaves result false, which is
                        // treated as no enrolled fingerprints.
                        result = helper.fingerprintManager.hasEnrolledFingerprints();
                    } catch (Throwable e) {
                    }
                    if (!result) {
                        CommonSecurityAndPrivacyPrefActivity activity = (CommonSecurityAndPrivacyPrefActivity) fra.getActivity();
                        // The dialog says no fingerprint is enrolled. OK hands off to
                        // DialogClickHandler with mode 4, and cancel just closes the dialog.
                        new AlertDialog.Builder(activity, androidx.appcompat.R.style.Theme_AppCompat_DayNight_Dialog_Alert)
                                .setMessage(com.s22launcher.galaxy.launcher.R.string.fingerprint_recognition_not_enrolled)
                                .setPositiveButton(R.string.ok, new DialogClickHandler(activity, 4))
                                .setNegativeButton(R.string.cancel, null)
                                .show();

                        // Rejecting the change keeps the switch off while no fingerprint is
                        // enrolled.
                        return false;
                    }
                }
                break;

            case 3:
                // Mirrors the new boolean onto the SettingItem's enabled field.
                boolean iconWhite = (Boolean) newValue;
                ((SettingItem) target).enabled = iconWhite;

                break;
            default:
                // The default mode only shows a toast describing the dock search bar change. The
                // value itself is stored by the framework after this returns true.
                final boolean check = (Boolean) newValue;
                if (check) {
                    Toast.makeText(((SearchPreFragment) target).getActivity(), com.s22launcher.galaxy.launcher.R.string.enable_dock_search_bar_msg, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(((SearchPreFragment) target).getActivity(), com.s22launcher.galaxy.launcher.R.string.disable_dock_search_bar_msg, Toast.LENGTH_LONG).show();
                }
                break;
            case 4:
                int defaultValue = SettingsActivity.defaultValue;
                LauncherSettingFragment fragment =(LauncherSettingFragment) target;
                // The refresh flag is set before any early return, so it is set even when the
                // change is rejected below.
                fragment.needsSummaryRefresh = true;
                if (LauncherFlags.huaweiBlocked) {
                    final String brand = Build.BRAND;
                    // The brand comparison is case-insensitive through toLowerCase. When
                    // huaweiBlocked is on and the brand matches, the change is refused with a long
                    // toast.
                    if (TextUtils.equals("huawei", brand.toLowerCase())
                            || TextUtils.equals("honor", brand.toLowerCase())) {
                        Toast.makeText(fragment.getActivity(),
                                "Unable to set as default launcher on HuaWei devices with Android 10, please feedback to HuaWei", Toast.LENGTH_LONG).show();
                        return false;
                    }
                }
                // The system home settings open only when the requested state differs from
                // defaultLauncherPref's current checked state. For example, turning the switch on
                // while it is already checked opens nothing.
                if ((Boolean) newValue) {
                    if (!fragment.defaultLauncherPref.isChecked()) {
                        SettingsActivity.openDefaultHomeSettings(fragment.getActivity());
                    }
                } else {
                    if (fragment.defaultLauncherPref.isChecked()) {
                        SettingsActivity.openDefaultHomeSettings(fragment.getActivity());
                    }

                }
                break;
            case 2:
                defaultValue = SettingsActivity.defaultValue;
                int value = Integer.parseInt((String) newValue);
                int folderDefault = FolderPreFragment.DEFAULT_VALUE;
                FolderPreFragment organizeFolderFragment = (FolderPreFragment) target;
                // Value 5 selects a custom image. The background is set to "1" and then to "5",
                // and an image picker chooser is started with request code 1, so its result
                // returns to the folder fragment. Other values need no action here.
                if (value == 5) {
                    PrefHelper.setFolderPreviewBackground(organizeFolderFragment.mContext, "1");
                    PrefHelper.setFolderPreviewBackground(organizeFolderFragment.mContext, "5");

                    try {
                        Intent intent = new Intent().setType("image/*");
                        intent.setAction(Intent.ACTION_PICK);
                        organizeFolderFragment.startActivityForResult(
                                Intent.createChooser(intent, organizeFolderFragment.getString(com.s22launcher.galaxy.launcher.R.string.folder_custom_select_title)),
                                1);

                    } catch (Exception e) {
                    }
                }
                break;
            case 1:
                defaultValue = SettingsActivity.defaultValue;
                String name = (String) newValue;
                // The summary is built from the incoming style name, because the new value is not
                // persisted until this method returns true.
                preference.setSummary(FileUtils.getStyleSummary(((DrawerStylePref) target).getActivity(), name));
                break;
        }

        return true;
    }

    public PrefChangeListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }
    public final int mode;
}
