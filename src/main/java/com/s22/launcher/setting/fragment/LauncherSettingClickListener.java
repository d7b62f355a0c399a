/*
 * Handles clicks on three launcher-setting preferences, chosen by the mode set at construction.
 * Mode 0 guards the security and privacy screen: with a stored unlock pattern it starts the unlock
 * activity, and otherwise it shows a notice dialog whose confirm hands off to
 * DialogActionListener. Mode 1 records a rating through AboutPreFragment. Any other mode either
 * shows a toast or opens the prime dialog, and only inside SettingsActivity. Each path returns
 * false.
 */
package com.s22.launcher.setting.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.preference.Preference;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.common.AppUtils;
import app.launcher.util.LauncherUtils;
import app.prefs.PrefHelper;
import app.prime.BillingManager;
import app.prime.DialogActionListener;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.s22launcher.galaxy.launcher.R;
import com.s22.launcher.locker.UnlockPatternActivity;
import com.s22.launcher.setting.pref.SettingsActivity;

// 桌面配置界面的点击事件
public final class LauncherSettingClickListener implements Preference.OnPreferenceClickListener {

    public final int mode;
    public final LauncherSettingFragment fragment;

    public LauncherSettingClickListener(LauncherSettingFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference pref) {
        switch (mode) {
            case 0:// 安全与隐私
                int setting = SettingsActivity.defaultValue;
                String pattern = PrefHelper.getUnlockPattern(fragment.getActivity());
                // Null and empty patterns both count as unset and lead to the notice dialog
                // instead of the unlock screen.
                if (pattern != null && !pattern.isEmpty()) {
                    UnlockPatternActivity.startUnlockActivity(fragment.getActivity(), null, null, 1102);
                } else {
                    Activity context = fragment.getActivity();
                    setting = LauncherSettingFragment.DEFAULT_VALUE;
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
                    // Confirm runs DialogActionListener in its mode 3 with this activity; cancel
                    // only dismisses.
                    builder.setTitle(R.string.notice)
                            .setMessage(R.string.dialog_security_and_privacy_message)
                            .setPositiveButton(R.string.confirm, new DialogActionListener(context, 3))
                            .setNegativeButton(com.ironsource.sdk.mediation.R.string.cancel, (DialogInterface.OnClickListener) null);
                    // Corners are rounded only when the builder's background is a
                    // MaterialShapeDrawable.
                    Drawable background = builder.getBackground();
                    if (background instanceof MaterialShapeDrawable) {
                        MaterialShapeDrawable shapeDrawable = (MaterialShapeDrawable) background;
                        shapeDrawable.setCornerSize(context.getResources().getDimension(R.dimen.theme_card_round_corner));
                    }
                    builder.show();
                }
                return false;
            case 1:
                int setting2 = SettingsActivity.defaultValue;
                // This branch only forwards the activity; the rating work is done in
                // AboutPreFragment.markRated.
                AboutPreFragment.markRated(fragment.getActivity());
                return false;
            default:
                Activity activity = fragment.getActivity();
                // A null host, as when detached, or any non-SettingsActivity host makes this
                // branch do nothing, because the billing helper and setup flag are read from
                // SettingsActivity.
                if (activity instanceof SettingsActivity) {
                    // When isDeviceSupported returns true, only a toast appears and no purchase
                    // dialog opens.
                    if (LauncherUtils.isDeviceSupported(fragment.getActivity())) {
                        Toast.makeText(activity, R.string.prime_user, Toast.LENGTH_SHORT).show();
                    } else {
                        SettingsActivity settingActivity = (SettingsActivity) activity;
                        BillingManager billingManager = settingActivity.billingHelper;
                        // The activity's billing helper and setupDone flag go to showPrimeDialog
                        // unchanged.
                        boolean b = settingActivity.setupDone;
                        AppUtils.showPrimeDialog((AppCompatActivity) activity, billingManager, b);
                    }
                }
                return false;
        }
    }
}
