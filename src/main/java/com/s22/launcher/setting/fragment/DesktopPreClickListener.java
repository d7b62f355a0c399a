/*
 * Handles clicks on the desktop settings screen, with the mode chosen at construction picking
 * which preference an instance serves. Dialog modes inflate a picker or seek-bar layout, seed it
 * from the fragment's profile or stored preferences, and hand the widgets to a separate
 * confirm-button listener that applies the value, while cancel just closes. Toggle modes run after
 * the checkbox has already flipped, so they read the new state and may flip it back or uncheck a
 * conflicting preference on the fragment. Every path returns false except a successful swipe-left
 * enable, so default click handling continues.
 */
package com.s22.launcher.setting.fragment;

import android.app.Activity;
import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.TwoStatePreference;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import app.launcher.util.LauncherUtils;
import app.prefs.PrefHelper;
import app.prime.ActionClickListener;
import app.prime.DialogActionListener;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.s22.launcher.DockIconSizeDialogClickListener;
import com.s22.launcher.LauncherFlags;
import com.s22.launcher.setting.SearchStyleActivity;
import com.s22.launcher.setting.pref.CheckBoxPreference;
import com.s22launcher.galaxy.launcher.R;

public final class DesktopPreClickListener implements Preference.OnPreferenceClickListener {
    /**
     * Selects the branch in onPreferenceClick: 0 grid size, 1 icon scale, 2 label text size, 3
     * infinite scrolling, 4 swipe left, 5 search style, 6 hide notification bar, and any other
     * value the notification preference.
     */
    public final int mode;
    /**
     * Source of the activity, resources, profile and the preference objects that each branch reads
     * or changes.
     */
    public final DesktopPreFragment fragment;

    public DesktopPreClickListener(DesktopPreFragment desktoppreferencefragment , int mode){
        this.mode = mode;
        this.fragment = desktoppreferencefragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        switch (mode) {
            case 0:
                Activity mActivity = fragment.getActivity();
                int desktopDefault = DesktopPreFragment.defaultCode;
                // Inflated with a null parent because the view only becomes the dialog's content
                // through setView.
                View dialogView = mActivity.getLayoutInflater().inflate(R.layout.two_number_picker_preference_layout, null);
                final DesktopPreFragment desktopPreFragment = fragment;
                NumberPicker npd = (NumberPicker) dialogView.findViewById(R.id.picker1);
                // Rows and columns are both limited to 2 through 10, and the pickers start at the
                // current profile grid values cast to int.
                npd.setMaxValue(10);
                npd.setMinValue(2);
                npd.setValue((int) fragment.mProfile.gridRows);
                ((TextView) dialogView.findViewById(R.id.title1)).setText(R.string.row);
                NumberPicker npd2 = (NumberPicker) dialogView.findViewById(R.id.picker2);
                npd2.setMaxValue(10);
                npd2.setMinValue(2);
                npd2.setValue((int) fragment.mProfile.gridColumns);
                ((TextView) dialogView.findViewById(R.id.title2)).setText(R.string.column);
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(mActivity);
                final Activity activity = mActivity;
                // Confirm passes both pickers to PickerDialogClickListener mode 0, which applies
                // the values; cancel has no listener, so the dialog closes and nothing is saved.
                builder.setTitle(R.string.pref_desktop_grid_size_title).setView(dialogView).setPositiveButton(R.string.confirm, new PickerDialogClickListener(desktopPreFragment, npd, npd2, activity, 0)).setNegativeButton(com.ironsource.sdk.mediation.R.string.cancel, (DialogInterface.OnClickListener) null);
                // Round the dialog corners to the theme card radius when the builder's background
                // is a shape drawable; any other background keeps its default corners.
                Drawable background = builder.getBackground();
                if (background instanceof MaterialShapeDrawable) {
                    ((MaterialShapeDrawable) background).setCornerSize(activity.getResources().getDimension(R.dimen.theme_card_round_corner));
                }
                builder.show();
                // Returning false leaves the click unconsumed, so the preference's own click
                // handling still runs.
                return false;
            case 1:
                Activity mActivityScale = fragment.getActivity();
                Preference preferenceScale = fragment.iconScalePref;
                View iconScaleView = mActivityScale.getLayoutInflater().inflate(R.layout.preference_seekbar_drawericonsize, null);
                final DesktopPreFragment desktopPreFragmentScale = fragment;
                final SeekBar iconScaleSeekBar = (SeekBar) iconScaleView.findViewById(R.id.drawerIconSizeseekBar);
                TextView iconScaleTextValue = (TextView) iconScaleView.findViewById(R.id.drawerIconSizetextView);
                int scaleIconValue = 0;
                if (preferenceScale == fragment.iconScalePref) {
                    // The stored scale is a fraction, so 1.0 becomes 100 for the label.
                    scaleIconValue = (int)(PrefHelper.getDesktopIconScale(mActivityScale) * 100);
                } else {
                    scaleIconValue = 0;
                }
                iconScaleTextValue.setText(scaleIconValue + "%");
                // The bar's zero stands for 50%, so progress is the percent minus 50: 100% sits at
                // progress 50, and PercentLabelSeekListener mode 0 adds the 50 back as the bar
                // moves; a stored scale below 0.5 gives a negative progress, which the bar clamps
                // to its minimum.
                iconScaleSeekBar.setProgress(scaleIconValue - 50);
                iconScaleSeekBar.setOnSeekBarChangeListener(new PercentLabelSeekListener(iconScaleTextValue, 0));
                MaterialAlertDialogBuilder materialAlertDialogBuilderScale = new MaterialAlertDialogBuilder(mActivityScale);
                final Activity mActivityScaleBuild = mActivityScale;
                final Preference preferenceScaleBuild = preferenceScale;
                // Confirm hands the seek bar and the icon-scale preference to
                // PickerDialogClickListener mode 2.
                materialAlertDialogBuilderScale.setTitle(R.string.pref_icon_scale_title).setView(iconScaleView).setPositiveButton(R.string.confirm, new PickerDialogClickListener(desktopPreFragmentScale, preferenceScaleBuild, mActivityScaleBuild, iconScaleSeekBar, 2)).setNegativeButton(com.ironsource.sdk.mediation.R.string.cancel, (DialogInterface.OnClickListener) null);
                Drawable backgroundScale = materialAlertDialogBuilderScale.getBackground();
                if (backgroundScale instanceof MaterialShapeDrawable) {
                    ((MaterialShapeDrawable) backgroundScale).setCornerSize(desktopPreFragmentScale.getResources().getDimension(R.dimen.theme_card_round_corner));
                }
                materialAlertDialogBuilderScale.show();
                return false;
            case 2:
                final Activity activityfont = fragment.getActivity();
                final DesktopPreFragment desktopPreferenceFragmentfont = fragment;
                LayoutInflater layoutDrawerIconSizetext = activityfont.getLayoutInflater();
                View drawerIconScaleDialogtext = layoutDrawerIconSizetext.inflate(R.layout.preference_seekbar_drawericonsize, null);
                final SeekBar drawerIconSeekBartext = (SeekBar) drawerIconScaleDialogtext.findViewById(R.id.drawerIconSizeseekBar);
                TextView drawerIconTextValuetext = (TextView) drawerIconScaleDialogtext.findViewById(R.id.drawerIconSizetextView);
                TextView hiddenellipsize = (TextView) drawerIconScaleDialogtext.findViewById(R.id.drawerIconSizetextHint);
                hiddenellipsize.setText(R.string.pref_text_size_hint);
                // Text size uses the raw progress as the percent, up to 150%, so no offset is
                // applied and label mode 1 shows progress unchanged.
                drawerIconSeekBartext.setMax(150);
                // Falls back to 1.0 when the key has never been saved, giving progress 100 and a
                // 100% label.
                int themSizeValuetext = (int)(PreferenceManager.getDefaultSharedPreferences(activityfont).getFloat("pref_desktop_text_size", 1.0f) * 100);
                drawerIconTextValuetext.setText(themSizeValuetext + "%");
                drawerIconSeekBartext.setProgress(themSizeValuetext);
                drawerIconSeekBartext.setOnSeekBarChangeListener(new PercentLabelSeekListener(drawerIconTextValuetext, 1));
                MaterialAlertDialogBuilder materialAlertDialogBuildertext = new MaterialAlertDialogBuilder(activityfont);
                // Saving goes through DockIconSizeDialogClickListener mode 1, which receives the
                // seek bar.
                materialAlertDialogBuildertext.setTitle(R.string.pref_desktop_text_size_title).setView(drawerIconScaleDialogtext).setPositiveButton(R.string.confirm, new DockIconSizeDialogClickListener(desktopPreferenceFragmentfont, 1, activityfont, drawerIconSeekBartext)).setNegativeButton(com.ironsource.sdk.mediation.R.string.cancel, (DialogInterface.OnClickListener) null);
                Drawable backgroundtext = materialAlertDialogBuildertext.getBackground();
                if (backgroundtext instanceof MaterialShapeDrawable) {
                    ((MaterialShapeDrawable) backgroundtext).setCornerSize(desktopPreferenceFragmentfont.getResources().getDimension(R.dimen.theme_card_round_corner));
                }
                materialAlertDialogBuildertext.show();
                return false;
            case 3:
                // Only acts when the fragment has a swipe-left preference to clear.
                if (fragment.allowSwipeLeftPref == null) {
                    return false;
                }
                TwoStatePreference infiniteScrollingPref = fragment.infiniteScrollingPref;
                // The checkbox has already toggled, so checked here means infinite scrolling was
                // just turned on; the two options are kept exclusive by unchecking swipe-left.
                if (!infiniteScrollingPref.isChecked()) {
                    return false;
                }
                fragment.allowSwipeLeftPref.setChecked(false);
                fragment.allowSwipeLeftPref.shouldCommit();
                return false;

            case 4:
                boolean isNeedToInstallGoogleNow = false;
                TwoStatePreference allowSwipePre = fragment.allowSwipeLeftPref;
                // Turning swipe-left on first unchecks infinite scrolling, the mirror of mode 3.
                if (allowSwipePre.isChecked()) {
                    if (fragment.infiniteScrollingPref != null) {
                        fragment.infiniteScrollingPref.setChecked(false);
                        fragment.infiniteScrollingPref.shouldCommit();
                    }
                    Activity act = fragment.getActivity();
                    // swiping left needs Google search or some global search activity
                    boolean hasSearch = true;
                    try {
                        // Search counts as available if the search app package has a launch
                        // intent, or else if the system's global search activity resolves to at
                        // least one activity; any exception during the lookup counts as no search.
                        if (act.getPackageManager().getLaunchIntentForPackage("com.google.android.googlequicksearchbox") == null) {
                            Intent intent = new Intent();
                            ComponentName mComponentName = ((SearchManager) act.getSystemService(Context.SEARCH_SERVICE)).getGlobalSearchActivity();
                            intent.setComponent(mComponentName);
                            boolean isOnPluginSearch = false;
                            if (act.getPackageManager().queryIntentActivities(intent, 1).size() <= 0) {
                                isOnPluginSearch = true;
                            }
                            hasSearch = isOnPluginSearch ? false : true;
                        }
                    } catch (Exception e2) {
                        hasSearch = false;
                    }
                    // Without search, the toggle is reverted and a toast explains why.
                    if (!hasSearch) {
                        allowSwipePre.setChecked(false);
                        Toast.makeText(act, act.getString(R.string.no_googlenow_and_googlesearch), Toast.LENGTH_SHORT).show();
                    }
                    isNeedToInstallGoogleNow = hasSearch;
                }
                // True only when swipe-left stays on with search found, which marks the click as
                // handled.
                return isNeedToInstallGoogleNow;
            case 5:
                Intent intent = new Intent(fragment.getActivity(), SearchStyleActivity.class);
                fragment.startActivity(intent);
                return false;
            case 6:
                // Unchecking needs no confirmation; only turning the option on shows the dialog.
                if (!fragment.hideNotificationBarPref.isChecked()) {
                    return false;
                }
                Activity actBarBuilder = fragment.getActivity();
                CheckBoxPreference preferenceHideNotificationBar = fragment.hideNotificationBarPref;
                MaterialAlertDialogBuilder notificationBarBuilder = new MaterialAlertDialogBuilder(actBarBuilder);
                // Confirm passes the activity and the preference to ActionClickListener mode 2;
                // cancel just closes.
                notificationBarBuilder.setTitle(R.string.pref_more_backup_title).setMessage(R.string.pref_notices_dialog_content).setPositiveButton(R.string.confirm, new ActionClickListener(2, actBarBuilder, preferenceHideNotificationBar)).setNegativeButton(com.ironsource.sdk.mediation.R.string.cancel, (DialogInterface.OnClickListener) null);
                Drawable backgroundBar = notificationBarBuilder.getBackground();
                if (backgroundBar instanceof MaterialShapeDrawable) {
                    ((MaterialShapeDrawable) backgroundBar).setCornerSize(actBarBuilder.getResources().getDimension(R.dimen.theme_card_round_corner));
                }
                notificationBarBuilder.show();
                // show() returns at once, so the box is reverted while the dialog is still open
                // and stays off after cancel.
                fragment.hideNotificationBarPref.setChecked(false);
                return false;

            default:
                // Unchecking the notification preference needs no dialog.
                if (!fragment.showNotificationPref.isChecked()) {
                    return false;
                }
                // If notification listener access is already granted, the new checked state is
                // kept and the method returns false after the switch.
                if (LauncherUtils.isNotificationListenerEnabled(fragment.getActivity())) {
                    break;
                }
                Activity actBuilder = fragment.getActivity();
                MaterialAlertDialogBuilder MaterialBuilder = new MaterialAlertDialogBuilder(actBuilder);
                MaterialBuilder.setTitle(R.string.pref_desktop_show_notification_title);
                // When access is supported, Yes hands off to DialogActionListener mode 2 on the
                // fragment; otherwise only an unavailable message with an OK button is shown.
                if (LauncherFlags.notificationAccessSupported) {
                    MaterialBuilder.setMessage(R.string.pref_desktop_show_notification_content).setPositiveButton(com.ironsource.sdk.mediation.R.string.yes, new DialogActionListener(fragment, 2))
                            .setNegativeButton(com.ironsource.sdk.mediation.R.string.no, null);
                } else {
                    MaterialBuilder.setMessage(R.string.notify_unavailable).setNegativeButton(com.ironsource.sdk.mediation.R.string.ok, null);
                }
                Drawable backgroundTwo = MaterialBuilder.getBackground();
                if (backgroundTwo instanceof MaterialShapeDrawable) {
                    ((MaterialShapeDrawable) backgroundTwo).setCornerSize(fragment.getResources().getDimension(R.dimen.theme_card_round_corner));
                }
                MaterialBuilder.show();
                // Reverted at once, as in mode 6, so the option stays off after No, OK or
                // dismissal.
                fragment.showNotificationPref.setChecked(false);
        }
        return false;
    }
}
