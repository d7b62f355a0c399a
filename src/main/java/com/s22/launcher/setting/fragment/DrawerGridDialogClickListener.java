/*
 * Applies the drawer grid size chosen in two number pickers when the dialog's confirm button is
 * pressed. Mode 0 handles the portrait grid. It updates the fragment's AppGridConfig, stores rows
 * and columns, and refreshes the summary. It then recomputes the drawer icon scale so icons fit
 * the new cells. Any other mode stores the landscape grid the same way and leaves the icon scale
 * alone. Both modes end by dismissing the dialog.
 */
package com.s22.launcher.setting.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.NumberPicker;

import com.s22.launcher.AppGridConfig;
import com.s22.launcher.LauncherFlags;

import app.prefs.PrefHelper;
import prefs.PrefsHelper;

public final class DrawerGridDialogClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final DrawerPreFragment fragment;
    public final NumberPicker rowPicker;
    public final NumberPicker columnPicker;
    public final Activity     activity;

    public DrawerGridDialogClickListener(DrawerPreFragment fragment, NumberPicker rowPicker, NumberPicker columnPicker, Activity activity, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.rowPicker = rowPicker;
        this.columnPicker = columnPicker;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0: {
                rowPicker.getValue();
                columnPicker.getValue();
                // The profile is updated first because the scale calculation below divides by
                // drawerRows and drawerColumns and must see the new grid.
                this.fragment.mProfile.drawerRows = this.rowPicker.getValue();
                this.fragment.mProfile.drawerColumns = this.columnPicker.getValue();
                int drawerRow = rowPicker.getValue();
                PrefsHelper.getInstance(activity).putInt(drawerRow, PrefsHelper.getPrefsName(activity), "pref_drawer_grid_row_size");
                int column = columnPicker.getValue();
                PrefsHelper.getInstance(activity).putInt(column, PrefsHelper.getPrefsName(activity), "pref_drawer_grid_cloumn_size");
                // The summary reads rows x columns, for example "5 x 4".
                this.fragment.gridSizePref.setSummary(rowPicker.getValue() + " x " + columnPicker.getValue());
                int defaultRows = PrefHelper.getIntPreference(this.fragment.getActivity(), "pref_drawer_grid_row_sizepref_default_size");
                int defaultColumns = PrefHelper.getIntPreference(this.fragment.getActivity(), "pref_drawer_grid_cloumn_sizepref_default_size");
                int newRows = this.rowPicker.getValue();
                int newColumns = this.columnPicker.getValue();
                // The scale is shrunk only when either dimension exceeds its stored default. A
                // grid at or below both defaults resets the scale to 1.0 in the else branch.
                if (newRows > defaultRows || newColumns > defaultColumns) {
                    // Shrink the drawer icon scale until an icon fits into the smaller cells
                    Activity fragmentActivity = this.fragment.getActivity();
                    float baseIconSize = LauncherFlags.iconWidth;
                    // The first pass tests a size built from the drawer type scale in
                    // LauncherFlags. Later passes use the shrinking stored scale times the base
                    // width.
                    int iconPx = (int) (LauncherFlags.getScaleForType(2, fragmentActivity) * baseIconSize);
                    float desiredScale = PrefHelper.getDrawerIconScale(this.fragment.getActivity());
                    AppGridConfig profile = this.fragment.mProfile;
                    int availableWidth = profile.availableWidth;
                    // Cell sizes come from the profile, with the search bar height taken off the
                    // available height. When the dialog is built in DrawerPreferenceClickListener,
                    // the pickers limit rows and columns to 2..10, so these divisions are never by
                    // zero.
                    float cellHeight = (float) (profile.availableHeight - profile.searchBarHeight) / profile.drawerRows;
                    float cellWidth = (float) availableWidth / profile.drawerColumns;
                    // Each pass lowers the scale by 0.05 until the icon is at most 80% of the cell
                    // width and 70% of the cell height, or until the scale reaches 0.5. Example:
                    // base width 100, type scale 1, cells 100 wide and 180 tall. The ratio 100/100
                    // exceeds 0.8, so the scale steps down from 1.0 until the icon is about 80 px.
                    // A scale that starts at 0.5 or below is kept unchanged.
                    while (desiredScale > 0.5F) {
                        float size = iconPx;
                        if (!(size / cellWidth > 0.8F) && !(size / cellHeight > 0.7F)) {
                            break;
                        }
                        desiredScale -= 0.05F;
                        iconPx = (int) (LauncherFlags.iconWidth * desiredScale);
                    }
                    Activity scaleActivity = this.fragment.getActivity();
                    // The result is written even when the loop left the scale as it was.
                    PrefsHelper.getInstance(scaleActivity).putFloat(PrefsHelper.getPrefsName(scaleActivity), "pref_drawer_icon_scale", desiredScale);
                } else {
                    Activity scaleActivity = this.fragment.getActivity();
                    PrefsHelper.getInstance(scaleActivity).putFloat(PrefsHelper.getPrefsName(scaleActivity), "pref_drawer_icon_scale", 1.0F);
                }
                dialog.dismiss();
                return;
            }
            default: {
                rowPicker.getValue();
                columnPicker.getValue();
                // Landscape values go to their own profile fields and keys, and the icon scale is
                // not recomputed in this mode.
                this.fragment.mProfile.drawerLandscapeRows = this.rowPicker.getValue();
                this.fragment.mProfile.drawerLandscapeColumns = this.columnPicker.getValue();
                int drawerLandscapeRows = rowPicker.getValue();
                PrefsHelper.getInstance(activity).putInt(drawerLandscapeRows, PrefsHelper.getPrefsName(activity), "pref_drawer_landscape_grid_row_size");
                int drawerLandscapeColumns = columnPicker.getValue();
                PrefsHelper.getInstance(activity).putInt(drawerLandscapeColumns, PrefsHelper.getPrefsName(activity), "pref_drawer_landscape_grid_cloumn_size");
                this.fragment.landscapeGridSizePref.setSummary(this.rowPicker.getValue() + " x " + this.columnPicker.getValue());
                dialog.dismiss();
                return;
            }
        }
    }
}
