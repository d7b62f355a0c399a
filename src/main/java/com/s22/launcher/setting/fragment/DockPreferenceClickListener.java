/*
 * Handles clicks on dock preferences. Mode 0 opens DockBgSettingActivity. Any other mode builds a
 * Material dialog with a seek bar for the dock icon size. The confirm button hands the seek bar to
 * DockIconSizeDialogClickListener, which works with the chosen value. This class only seeds the
 * bar and label from the stored size and rounds the dialog's corners.
 */
package com.s22.launcher.setting.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.preference.Preference;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.s22.launcher.DockIconSizeDialogClickListener;
import com.s22.launcher.setting.DockBgSettingActivity;
import com.s22launcher.galaxy.launcher.R;

import app.prefs.PrefHelper;

public final class DockPreferenceClickListener implements Preference.OnPreferenceClickListener {
    public final int mode;
    public final DockPreFragment fragment;

    public DockPreferenceClickListener(DockPreFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        switch (mode) {
            case 0:
                try {
                    // If the activity fails to start, the exception is printed and swallowed, so
                    // the click does nothing instead of crashing.
                    fragment.startActivity(new Intent(fragment.getActivity(), DockBgSettingActivity.class));
                    return false;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return false;
                }
            default:
                Activity activity = fragment.getActivity();
                View iconScaleDialogView = activity.getLayoutInflater().inflate(R.layout.preference_seekbar_drawericonsize, null);
                SeekBar dockIconSizeseekBar = (SeekBar) iconScaleDialogView.findViewById(R.id.drawerIconSizeseekBar);
                TextView dockIconScaleTextView = (TextView) iconScaleDialogView.findViewById(R.id.drawerIconSizetextView);
                // The stored size is a scale factor shown as a whole percentage, and the cast
                // truncates it: a stored 1.255 shows as 125%.
                int currIconScalePercentage = (int) (PrefHelper.getDockIconSize(activity) * 100.0f);
                dockIconScaleTextView.setText(currIconScalePercentage + "%");
                // Progress is offset by 50, so progress 0 stands for 50%. For example, a stored
                // size of 1.2 gives a 120% label and progress 70.
                dockIconSizeseekBar.setProgress(currIconScalePercentage - 50);
                // PercentLabelSeekListener gets the label view and mode 2, and it handles later
                // movements of the bar.
                dockIconSizeseekBar.setOnSeekBarChangeListener(new PercentLabelSeekListener(dockIconScaleTextView, 2));
                MaterialAlertDialogBuilder dialogbuilder = new MaterialAlertDialogBuilder(activity)
                        .setTitle(R.string.pref_dock_icon_size_title)
                        .setView(iconScaleDialogView)
                        .setPositiveButton(R.string.confirm, new DockIconSizeDialogClickListener(fragment, 2, activity, dockIconSizeseekBar))
                        .setNegativeButton(com.ironsource.sdk.mediation.R.string.cancel, null);
                // The corner size is applied only when the builder's background is a
                // MaterialShapeDrawable; otherwise the dialog keeps its default corners.
                Drawable dialogBackground = dialogbuilder.getBackground();
                if (dialogBackground instanceof MaterialShapeDrawable) {
                    MaterialShapeDrawable materialShapeDrawable = (MaterialShapeDrawable) dialogBackground;
                    materialShapeDrawable.setCornerSize(fragment.getResources().getDimension(R.dimen.theme_card_round_corner));
                }
                dialogbuilder.show();
                // Returning false leaves the click to the framework's default handling.
                return false;
        }
    }
}
