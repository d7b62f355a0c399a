/*
 * Handles the confirm button of the grid size and icon scale dialogs. It writes the chosen values
 * through PrefsHelper, updates the matching preference summary and dismisses the dialog. Both
 * constructors fill the same target and view fields. The picker constructor stores the row and
 * column pickers, while the seek bar constructor stores the preference and the bar. The mode
 * decides how those fields are cast, so modes 0 and 1 need the picker constructor and all other
 * modes need the seek bar one.
 */
package com.s22.launcher.setting.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.preference.Preference;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.SeekBar;

import prefs.PrefsHelper;

public final class PickerDialogClickListener implements DialogInterface.OnClickListener{

    public final ProfilePreFragment fragment;
    /**
     * Holds the row NumberPicker in modes 0 and 1, or the Preference being edited in the seek bar
     * modes.
     */
    public final Object target;
    public final Activity activity;
    /**
     * Holds the column NumberPicker in modes 0 and 1, or the SeekBar in the other modes.
     */
    public final View view;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0: {
                int defaultCode = DesktopPreFragment.defaultCode;
                // Mode 0 requires the fragment to be a DesktopPreFragment. Its profile is updated
                // in memory as well as in the prefs, and the summary below reads the profile
                // values back.
                DesktopPreFragment desktop = (DesktopPreFragment)fragment;
                desktop.mProfile.gridRows = ((NumberPicker) target).getValue();
                desktop.mProfile.gridColumns = ((NumberPicker) view).getValue();
                PrefsHelper.getInstance(activity).putInt(((NumberPicker) target).getValue(),PrefsHelper.getPrefsName(activity),"pref_desktop_grid_row_size");
                PrefsHelper.getInstance(activity).putInt(((NumberPicker) view).getValue(),PrefsHelper.getPrefsName(activity),"pref_desktop_grid_cloumn_size");
                // The desktop summary lists columns first: 5 columns and 6 rows show "5 x 6". The
                // int casts keep any fractional part out of the text.
                desktop.gridSizePref.setSummary((int)desktop.mProfile.gridColumns + " x " + (int)desktop.mProfile.gridRows);
                dialog.dismiss();
                break;
            }
            case 2:
                //desktop
                final DesktopPreFragment desktopFragment = (DesktopPreFragment) fragment;
                // The scale is stored only when the target is the desktop icon scale preference,
                // but the summary is set for any target. Progress is offset by 50, so progress 0
                // gives 50% and a scale of 0.5, and progress 100 gives 150% and 1.5.
                if (target == desktopFragment.iconScalePref) {
                    float scale = (float) ((((SeekBar) view).getProgress() + 50) / 100.0);
                    PrefsHelper.getInstance(activity).putFloat(PrefsHelper.getPrefsName(activity), "pref_desktop_icon_scale", scale);
                }
                ((Preference) target).setSummary((((SeekBar) view).getProgress() + 50) + "%");
                dialog.dismiss();

                break;
            case 1: {
                int defaultValue = FolderPreFragment.DEFAULT_VALUE;
                FolderPreFragment organizeFolderFragment = (FolderPreFragment)fragment;
                organizeFolderFragment.mProfile.rowCountInt =((NumberPicker) target).getValue();
                organizeFolderFragment.mProfile.columnCountInt =((NumberPicker) view).getValue();
                PrefsHelper.getInstance(activity).putInt(((NumberPicker) target).getValue(),PrefsHelper.getPrefsName(activity),"pref_max_folder_grid_row_size");
                PrefsHelper.getInstance(activity).putInt(((NumberPicker) view).getValue(),PrefsHelper.getPrefsName(activity),"pref_max_folder_grid_column_size");
                // Unlike the desktop case, the folder summary lists rows first: 3 rows and 4
                // columns show "3 x 4".
                organizeFolderFragment.maxGridSize.setSummary(organizeFolderFragment.mProfile.rowCountInt + " x " + organizeFolderFragment.mProfile.columnCountInt);
                dialog.dismiss();
                break;
            }
            default: {
                // Any mode other than 0, 1 and 2 expects a DrawerPreFragment and writes
                // pref_drawer_icon_scale with the same plus-50 mapping.
                final DrawerPreFragment drawerFragment = (DrawerPreFragment) fragment;
                if (target == drawerFragment.iconScalePref) {
                    float scale = (float) ((((SeekBar) view).getProgress() + 50) / 100.0);
                    PrefsHelper.getInstance(activity).putFloat(PrefsHelper.getPrefsName(activity), "pref_drawer_icon_scale", scale);
                }
                ((Preference) target).setSummary((((SeekBar) view).getProgress() + 50) + "%");
                dialog.dismiss();
                break;
            }
        }
    }

    /**
     * Used for the grid dialogs: the row picker goes to target and the column picker goes to view.
     */
    public PickerDialogClickListener(ProfilePreFragment fragment, NumberPicker rowSize, NumberPicker colSize, Activity activity, int mode) {

        this.mode = mode;
        this.fragment = fragment;
        target = rowSize;
        this.view = colSize;
        this.activity = activity;

    }
    public PickerDialogClickListener(ProfilePreFragment fragment, Preference preference, Activity activity, SeekBar bar, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        target = preference;
        this.activity = activity;
        view= bar;
    }
    public final int mode;
}
