/*
 * Stores the value of a drawer seek bar dialog when its confirm button is pressed, then updates
 * the matching preference summary and dismisses the dialog. Mode 0 handles the drawer text size,
 * and any other mode the icon background transparency.
 */
package com.s22.launcher.setting.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.SeekBar;

import prefs.PrefsHelper;

public final class DrawerSeekBarDialogClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final DrawerPreFragment fragment;
    public final Activity     activity;
    public final SeekBar seekBar;

    public DrawerSeekBarDialogClickListener(DrawerPreFragment fragment, Activity activity, SeekBar seekBar, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.activity = activity;
        this.seekBar = seekBar;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0: {
                // Progress is a percentage: 85 stores 0.85 and the summary reads "85%".
                float fontSize = (float) (seekBar.getProgress() / 100.0D);
                PrefsHelper.getInstance(activity).putFloat(PrefsHelper.getPrefsName(activity), "pref_drawer_text_size", fontSize);
                this.fragment.textSizePref.setSummary(this.seekBar.getProgress() + "%");
                dialog.dismiss();
                return;
            }
            default: {
                // The bar is inverted against the stored value. For example, progress 200 stores
                // 55, and the summary shows 200*100/255 = 78% after integer division.
                int transparent = 255 - this.seekBar.getProgress();
                PrefsHelper.getInstance(activity).putInt(transparent, PrefsHelper.getPrefsName(activity), "pref_iconbg_transparent");
                this.fragment.iconBgTransparentPref.setSummary(this.seekBar.getProgress() * 100 / 255 + "%");
                dialog.dismiss();
                return;
            }
        }
    }
}
