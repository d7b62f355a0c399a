/*
 * Handles clicks on folder-related preferences by building one of three dialogs, chosen by the
 * mode given at construction. Mode 0 shows a two-picker row and column grid dialog, mode 1 an
 * icon-scale seek-bar dialog, and any other mode a folder text-size seek-bar dialog. Each branch
 * inflates a layout and seeds its controls from the fragment's profile or saved preferences. Where
 * there is a bar, it attaches a listener that keeps the label current. The controls then go to a
 * confirm-button listener, while cancel only dismisses. Every branch returns false, so the click
 * is not marked as handled.
 */
package com.s22.launcher.setting.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.s22.launcher.DockIconSizeDialogClickListener;
import com.s22.launcher.setting.pref.SettingsActivity;
import com.s22launcher.galaxy.launcher.R;
import app.prefs.PrefHelper;

public final class FolderPrefClickListener implements Preference.OnPreferenceClickListener
{
    /**
     * Owning fragment; it supplies the activity, resources, profile values and icon-scale
     * preference that the dialogs use.
     */
    public final FolderPreFragment fragment;
    /**
     * Fixed per instance, so each preference needs its own listener object.
     */
    public final int mode;

    public FolderPrefClickListener(FolderPreFragment fragment, int mode)
    {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        switch (mode)
        {
            case 0:
                Activity activity = fragment.getActivity();
                int value;
                value = SettingsActivity.defaultValue;
                value = FolderPreFragment.DEFAULT_VALUE;
                LayoutInflater inflater = activity.getLayoutInflater();
                View view = inflater.inflate(R.layout.two_number_picker_preference_layout, null);
                // 行
                NumberPicker gridX = view.findViewById(R.id.picker1);
                // Rows are limited to 2–10 before the picker is seeded with the profile's current
                // folderRows.
                gridX.setMaxValue(10);
                gridX.setMinValue(2);
                gridX.setValue(fragment.mProfile.folderRows);
                TextView title1 = view.findViewById(R.id.title1);
                title1.setText(R.string.row);
                // 列
                NumberPicker gridY = view.findViewById(R.id.picker2);
                // Columns are limited to 1–5, then seeded from the profile's folderColumns.
                gridY.setMaxValue(5);
                gridY.setMinValue(1);
                gridY.setValue(fragment.mProfile.folderColumns);
                TextView title2 = view.findViewById(R.id.title2);
                title2.setText(R.string.column);
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
                // Confirm passes both pickers, the fragment and the activity to
                // PickerDialogClickListener in its mode 1; cancel has no listener and only
                // dismisses.
                builder.setTitle(R.string.pref_max_folder_grid_size_title)
                        .setView(view)
                        .setPositiveButton(R.string.confirm, new PickerDialogClickListener(fragment, gridX, gridY, activity, 1))
                        .setNegativeButton(com.ironsource.sdk.mediation.R.string.cancel, (DialogInterface.OnClickListener) null);
                // Only a MaterialShapeDrawable background gets the themed corner size; any other
                // drawable keeps its own corners.
                Drawable background = builder.getBackground();
                if (background instanceof MaterialShapeDrawable) {
                    MaterialShapeDrawable shapeDrawable = (MaterialShapeDrawable) background;
                    shapeDrawable.setCornerSize(fragment.getResources().getDimension(R.dimen.theme_card_round_corner));
                }
                builder.show();
                return false;

            case 1:
                Activity act = fragment.getActivity();
                value = SettingsActivity.defaultValue;
                Preference iconScalePref = fragment.mIconScalePref;
                LayoutInflater inflater1 = act.getLayoutInflater();
                View iconView = inflater1.inflate(R.layout.preference_seekbar_drawericonsize, null);
                SeekBar iconScaleSeekBar = iconView.findViewById(R.id.drawerIconSizeseekBar);
                TextView iconScaleLabel = iconView.findViewById(R.id.drawerIconSizetextView);
                // Scale is stored as a fraction and shown as a whole percent; the int cast
                // truncates, e.g. a scale of 1.5f becomes 150 and the label reads 150%.
                value = (int) (PrefHelper.getIconScale(act) * 100.0f);
                // The bar's zero point is 50%, so progress is set to the percent minus 50 just
                // below, e.g. 150% gives progress 100.
                iconScaleLabel.setText(value + "%");
                // 进度条从 50% 起算
                iconScaleSeekBar.setProgress(value - 50);
                // Keeps the percent label in step while the bar is dragged.
                iconScaleSeekBar.setOnSeekBarChangeListener(new PercentLabelSeekListener(iconScaleLabel, 6));

                MaterialAlertDialogBuilder builder1 = new MaterialAlertDialogBuilder(act);
                // Confirm hands the activity, the seek bar and the fragment's icon-scale
                // preference to DockIconSizeDialogClickListener in its mode 4.
                builder1.setTitle(R.string.pref_icon_scale_title)
                        .setView(iconView)
                        .setPositiveButton(R.string.confirm, new DockIconSizeDialogClickListener(act, 4, iconScaleSeekBar, iconScalePref))
                        .setNegativeButton(com.ironsource.sdk.mediation.R.string.cancel, (DialogInterface.OnClickListener) null);
                Drawable background1 = builder1.getBackground();
                if (background1 instanceof MaterialShapeDrawable) {
                    MaterialShapeDrawable shapeDrawable = (MaterialShapeDrawable) background1;
                    shapeDrawable.setCornerSize(fragment.getResources().getDimension(R.dimen.theme_card_round_corner));
                }
                builder1.show();
                return false;

            default:
                Activity act2 = fragment.getActivity();
                value = SettingsActivity.defaultValue;
                value = FolderPreFragment.DEFAULT_VALUE;
                LayoutInflater inflater2 = act2.getLayoutInflater();
                View content = inflater2.inflate(R.layout.preference_seekbar_drawericonsize, null);
                SeekBar textScaleSeekBar = content.findViewById(R.id.drawerIconSizeseekBar);

                TextView title = content.findViewById(R.id.drawerIconSizetextView);
                ((TextView)content.findViewById(R.id.drawerIconSizetextHint)).setText(R.string.pref_text_size_hint);
                // Unlike the icon-scale bar, this one has no offset: progress equals the percent
                // directly, over 0–150.
                textScaleSeekBar.setMax(150);
                // With nothing stored, the default of 1.0 gives 100%, so the label reads 100% and
                // progress starts at 100.
                float textScale = PreferenceManager.getDefaultSharedPreferences(act2).getFloat("pref_folder_text_size", 1.0f);
                textScale *= 100.0f;
                value = (int)textScale;
                title.setText(value + "%");
                // A saved size above 1.5 is past the bar's maximum, so SeekBar clamps progress to
                // 150 while the label still shows the saved percent.
                textScaleSeekBar.setProgress(value);
                textScaleSeekBar.setOnSeekBarChangeListener(new PercentLabelSeekListener(title, 7));

                MaterialAlertDialogBuilder builder2 = new MaterialAlertDialogBuilder(act2);
                // The layout is shared with the icon-size dialog, so its hint text was replaced
                // above; confirm hands the fragment, activity and bar to
                // DockIconSizeDialogClickListener in its mode 3.
                builder2.setTitle(R.string.pref_desktop_text_size_title)
                        .setView(content)
                        .setPositiveButton(R.string.confirm, new DockIconSizeDialogClickListener(fragment, 3, act2, textScaleSeekBar))
                        .setNegativeButton(com.ironsource.sdk.mediation.R.string.cancel, (DialogInterface.OnClickListener) null);
                Drawable background2 = builder2.getBackground();
                if (background2 instanceof MaterialShapeDrawable) {
                    MaterialShapeDrawable shapeDrawable = (MaterialShapeDrawable) background2;
                    shapeDrawable.setCornerSize(fragment.getResources().getDimension(R.dimen.theme_card_round_corner));
                }
                builder2.show();
                return false;
        }
    }
}
