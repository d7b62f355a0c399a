/*
 * Dispatches clicks on drawer preferences by the mode fixed at construction. Most modes open a
 * Material dialog built from a layout, seed its pickers or seek bar from stored values, and hand
 * the widgets to a confirm listener. That listener is DrawerGridDialogClickListener,
 * PickerDialogClickListener or DrawerSeekBarDialogClickListener, and it stores the result. The
 * cancel button has no listener, so it just closes the dialog. Other modes start activities, some
 * with fixed request codes, or sync the animation and label colour preferences with the cards
 * checkbox. Every branch returns false, so the framework's default click handling still runs.
 */
package com.s22.launcher.setting.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solririo.preferencelib.preferences.colorpicker.ColorPickerPreference;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.s22.launcher.AppsDrawerGroupsActivity;
import com.s22.launcher.ChoseAppsActivity;
import com.s22.launcher.HideAppsShowActivity;
import com.s22.launcher.locker.UnlockPatternActivity;
import com.s22.launcher.setting.sub.IconListPreference;
import com.s22launcher.galaxy.launcher.R;

import java.util.ArrayList;

import app.prefs.PrefHelper;

public final class DrawerPreferenceClickListener implements Preference.OnPreferenceClickListener {
    public final int mode;
    public final DrawerPreFragment fragment;

    public DrawerPreferenceClickListener(DrawerPreFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        switch (mode) {
            case 0: {
                Activity activity = this.fragment.getActivity();
                // Each click inflates a fresh view, so no picker or seek bar state carries over
                // from one dialog to the next.
                View pickerView = activity.getLayoutInflater().inflate(R.layout.two_number_picker_preference_layout, null);
                NumberPicker rowPicker = (NumberPicker) pickerView.findViewById(R.id.picker1);
                // Rows and columns are limited to 2..10, and both pickers start at the profile's
                // current portrait grid.
                rowPicker.setMaxValue(10);
                rowPicker.setMinValue(2);
                rowPicker.setValue(this.fragment.mProfile.drawerRows);
                // With vertical drawer sliding the row picker is disabled, so only columns can be
                // changed. The row picker's value still reaches the confirm handler.
                if (PrefHelper.isDrawerVerticalSlide(activity)) {
                    rowPicker.setEnabled(false);
                }

                TextView rowTitle = (TextView) pickerView.findViewById(R.id.title1);
                rowTitle.setText(R.string.row);
                NumberPicker columnPicker = (NumberPicker) pickerView.findViewById(R.id.picker2);
                columnPicker.setMaxValue(10);
                columnPicker.setMinValue(2);
                columnPicker.setValue(this.fragment.mProfile.drawerColumns);
                TextView columnTitle = (TextView) pickerView.findViewById(R.id.title2);
                columnTitle.setText(R.string.column);
                // On confirm, mode 0 of DrawerGridDialogClickListener reads both pickers and saves
                // the portrait grid.
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity)
                        .setTitle(R.string.pref_drawer_portrait_grid_size_title)
                        .setView(pickerView)
                        .setPositiveButton(R.string.confirm, new DrawerGridDialogClickListener(this.fragment, rowPicker, columnPicker, activity, 0))
                        .setNegativeButton(com.ironsource.sdk.mediation.R.string.cancel, null);
                // The rounded corner is applied only when the builder's background is a
                // MaterialShapeDrawable.
                Drawable background = builder.getBackground();
                if (background instanceof MaterialShapeDrawable) {
                    MaterialShapeDrawable shapeDrawable = (MaterialShapeDrawable) background;
                    shapeDrawable.setCornerSize(this.fragment.getResources().getDimension(R.dimen.theme_card_round_corner));
                }

                builder.show();
                return false;
            }
            // This is the same dialog as mode 0, but it is seeded from and saved to the landscape
            // grid through mode 1 of DrawerGridDialogClickListener.
            case 1: {
                Activity activity = this.fragment.getActivity();
                View pickerView = activity.getLayoutInflater().inflate(R.layout.two_number_picker_preference_layout, null);
                NumberPicker rowPicker = (NumberPicker) pickerView.findViewById(R.id.picker1);
                rowPicker.setMaxValue(10);
                rowPicker.setMinValue(2);
                rowPicker.setValue(this.fragment.mProfile.drawerLandscapeRows);
                if (PrefHelper.isDrawerVerticalSlide(activity)) {
                    rowPicker.setEnabled(false);
                }

                TextView rowTitle = (TextView) pickerView.findViewById(R.id.title1);
                rowTitle.setText(R.string.row);
                NumberPicker columnPicker = (NumberPicker) pickerView.findViewById(R.id.picker2);
                columnPicker.setMaxValue(10);
                columnPicker.setMinValue(2);
                columnPicker.setValue(this.fragment.mProfile.drawerLandscapeColumns);
                TextView columnTitle = (TextView) pickerView.findViewById(R.id.title2);
                columnTitle.setText(R.string.column);
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity)
                        .setTitle(R.string.pref_drawer_landscape_grid_size_title)
                        .setView(pickerView)
                        .setPositiveButton(R.string.confirm, new DrawerGridDialogClickListener(this.fragment, rowPicker, columnPicker, activity, 1))
                        .setNegativeButton(com.ironsource.sdk.mediation.R.string.cancel, null);
                Drawable background = builder.getBackground();
                if (background instanceof MaterialShapeDrawable) {
                    MaterialShapeDrawable shapeDrawable = (MaterialShapeDrawable) background;
                    shapeDrawable.setCornerSize(this.fragment.getResources().getDimension(R.dimen.theme_card_round_corner));
                }

                builder.show();
                return false;
            }
            // Clicking the cards checkbox mirrors DrawerPreferenceChangeListener mode 0 from the
            // other side. Checked selects the "Circle" animation and a black label colour;
            // unchecked selects "Zoom" and white.
            case 2: {
                IconListPreference animationPref = this.fragment.transitionAnimationPref;
                if (animationPref != null) {
                    animationPref.updateValue(this.fragment.showPagesAsCardsPref.isChecked() ? "Circle" : "Zoom");
                }
                ColorPickerPreference labelColorPref = this.fragment.iconLabelColorPref;
                if (labelColorPref != null) {
                    Resources resources;
                    int colorRes;
                    if (this.fragment.showPagesAsCardsPref.isChecked()) {
                        resources = this.fragment.getResources();
                        colorRes = android.R.color.black;
                    } else {
                        resources = this.fragment.getResources();
                        colorRes = android.R.color.white;
                    }
                    labelColorPref.setInitialColor(resources.getColor(colorRes));
                }
                return false;
            }
            case 3: {
                Activity activity = this.fragment.getActivity();
                Preference iconScalePref = this.fragment.iconScalePref;
                View seekBarView = activity.getLayoutInflater().inflate(R.layout.preference_seekbar_drawericonsize, null);
                SeekBar seekBar = (SeekBar) seekBarView.findViewById(R.id.drawerIconSizeseekBar);
                TextView percentView = (TextView) seekBarView.findViewById(R.id.drawerIconSizetextView);
                if (iconScalePref == this.fragment.iconScalePref) {
                    // The scale is shown as a truncated percentage and the bar is offset by 50.
                    // For example, a scale of 0.9 gives a 90% label and progress 40.
                    int percent = (int) (PrefHelper.getDrawerIconScale(activity) * 100.0F);
                    percentView.setText(percent + "%");
                    seekBar.setProgress(percent - 50);
                    seekBar.setOnSeekBarChangeListener(new PercentLabelSeekListener(percentView, 4));
                    // On confirm, mode 3 of PickerDialogClickListener receives the seek bar and
                    // the icon scale preference to apply the chosen scale.
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity)
                            .setTitle(R.string.pref_icon_scale_title)
                            .setView(seekBarView)
                            .setPositiveButton(R.string.confirm, new PickerDialogClickListener(this.fragment, iconScalePref, activity, seekBar, 3))
                            .setNegativeButton(com.ironsource.sdk.mediation.R.string.cancel, null);
                    Drawable background = builder.getBackground();
                    if (background instanceof MaterialShapeDrawable) {
                        MaterialShapeDrawable shapeDrawable = (MaterialShapeDrawable) background;
                        shapeDrawable.setCornerSize(this.fragment.getResources().getDimension(R.dimen.theme_card_round_corner));
                    }
                    builder.show();
                }

                return false;
            }
            case 4: {
                Activity activity = this.fragment.getActivity();
                View seekBarView = activity.getLayoutInflater().inflate(R.layout.preference_seekbar_drawericonsize, null);
                SeekBar seekBar = (SeekBar) seekBarView.findViewById(R.id.drawerIconSizeseekBar);
                TextView percentView = (TextView) seekBarView.findViewById(R.id.drawerIconSizetextView);
                // Only this dialog sets the hint line; it reuses the icon size layout for text
                // size.
                TextView hintView = (TextView) seekBarView.findViewById(R.id.drawerIconSizetextHint);
                hintView.setText(R.string.pref_text_size_hint);
                // The text size bar runs 0..150 with no offset, so progress equals the percentage.
                // A stored 1.0, which is also the default, gives 100.
                seekBar.setMax(150);
                int percent = (int) (PreferenceManager.getDefaultSharedPreferences(activity).getFloat("pref_drawer_text_size", 1.0F) * 100.0F);
                percentView.setText(percent + "%");
                seekBar.setProgress(percent);
                seekBar.setOnSeekBarChangeListener(new PercentLabelSeekListener(percentView, 3));
                // On confirm, mode 0 of DrawerSeekBarDialogClickListener stores progress / 100 as
                // the new text size.
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity)
                        .setTitle(R.string.pref_desktop_text_size_title)
                        .setView(seekBarView)
                        .setPositiveButton(R.string.confirm, new DrawerSeekBarDialogClickListener(this.fragment, activity, seekBar, 0))
                        .setNegativeButton(com.ironsource.sdk.mediation.R.string.cancel, null);
                Drawable background = builder.getBackground();
                if (background instanceof MaterialShapeDrawable) {
                    MaterialShapeDrawable shapeDrawable = (MaterialShapeDrawable) background;
                    shapeDrawable.setCornerSize(this.fragment.getResources().getDimension(R.dimen.theme_card_round_corner));
                }
                builder.show();
                return false;
            }
            case 5: {
                Context context = this.fragment.getActivity();
                Intent intent = new Intent(context, AppsDrawerGroupsActivity.class);
                try {
                    context.startActivity(intent);
                } catch (Exception e) {
                    // The retry adds FLAG_ACTIVITY_NEW_TASK in case the context cannot
                    // start an activity without a new task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // If this second attempt also fails, the exception is not caught and
                    // propagates to the caller.
                    context.startActivity(intent);
                }
                return false;
            }
            case 6:
                // An empty list and request code 34 are passed; the request code tells this
                // selection's result apart from others.
                ChoseAppsActivity.startForResult(this.fragment.getActivity(), new ArrayList<String>(),
                        this.fragment.getString(R.string.select_drawer_folder_apps_title),
                        34);
                return false;
            case 7:
                // Hidden apps go through the unlock screen with request 1101 only when locking is
                // enabled and a non-empty pattern is stored. If locking is off, or the pattern is
                // null or empty, the hidden apps screen opens directly with request 1001.
                if (PreferenceManager.getDefaultSharedPreferences(this.fragment.getActivity()).getBoolean("pref_common_lock_hidden_app", false)) {
                    String unlockPattern = PrefHelper.getUnlockPattern(this.fragment.getActivity());
                    if (unlockPattern != null && !unlockPattern.isEmpty()) {
                        UnlockPatternActivity.startUnlockActivity(this.fragment.getActivity(), null, null, 1101);
                    } else {
                        Activity activity = this.fragment.getActivity();
                        HideAppsShowActivity.startForResult(activity, 1001);
                    }
                } else {
                    Activity activity = this.fragment.getActivity();
                    HideAppsShowActivity.startForResult(activity, 1001);
                }
                return false;
            default: {
                Activity activity = this.fragment.getActivity();
                View seekBarView = activity.getLayoutInflater().inflate(R.layout.preference_seekbar_drawericonsize, null);
                SeekBar seekBar = (SeekBar) seekBarView.findViewById(R.id.drawerIconSizeseekBar);
                TextView percentView = (TextView) seekBarView.findViewById(R.id.drawerIconSizetextView);
                // The bar shows the inverse of the stored value. With the default 127, progress is
                // 128 and the label is 128*100/255 = 50% after integer division.
                seekBar.setMax(255);
                seekBar.setProgress(255 - PreferenceManager.getDefaultSharedPreferences(activity).getInt("pref_iconbg_transparent", 127));
                percentView.setText(seekBar.getProgress() * 100 / 255 + "%");
                seekBar.setOnSeekBarChangeListener(new PercentLabelSeekListener(percentView, 5));
                // On confirm, mode 1 of DrawerSeekBarDialogClickListener stores 255 minus the
                // progress, which undoes the inversion.
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity)
                        .setTitle(R.string.pref_iconbg_transparent_title)
                        .setView(seekBarView)
                        .setPositiveButton(R.string.confirm, new DrawerSeekBarDialogClickListener(this.fragment, activity, seekBar, 1))
                        .setNegativeButton(com.ironsource.sdk.mediation.R.string.cancel, null);
                Drawable background = builder.getBackground();
                if (background instanceof MaterialShapeDrawable) {
                    MaterialShapeDrawable shapeDrawable = (MaterialShapeDrawable) background;
                    shapeDrawable.setCornerSize(this.fragment.getResources().getDimension(R.dimen.theme_card_round_corner));
                }

                builder.show();
                return false;
            }
        }
    }
}
