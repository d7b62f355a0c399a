/*
 * Confirms the theme seek bar dialogs. Mode 0 stores the icon scale and any other mode stores the
 * text size. In both cases the value is written through PrefsHelper, shown in the fragment's
 * summary, and the dialog is then dismissed.
 */
package com.s22.launcher.setting.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.SeekBar;

import prefs.PrefsHelper;

public final class ThemeSeekBarClickListener implements DialogInterface.OnClickListener{
    public final ThemePreFragment fragment;
    public final Activity activity;
    public final SeekBar bar;

    @Override
        public void onClick (DialogInterface dialog, int which){
            switch (mode) {
                case 0:
                    int defaultValue = ThemePreFragment.DEFAULT_VALUE;
                    // The icon scale adds 50 to the progress, so progress 50 stores 1.0 and shows
                    // "100%".
                    float scale = (float) ((bar.getProgress() + 50) / 100.0);
                    PrefsHelper.getInstance(activity).putFloat(PrefsHelper.getPrefsName(activity), "pref_icon_scale", scale);
                    fragment.iconScalePref.setSummary((bar.getProgress() + 50) + "%");

                    dialog.dismiss();
                    break;
                default:    //字体大小
                    defaultValue = ThemePreFragment.DEFAULT_VALUE;
                    // The text size uses the progress directly, so progress 80 stores 0.8 and
                    // shows "80%".
                    scale = (float) (bar.getProgress() / 100.0);
                    PrefsHelper.getInstance(activity).putFloat(PrefsHelper.getPrefsName(activity), "pref_theme_all_text_size", scale);
                    fragment.textSizePref.setSummary(bar.getProgress() + "%");
                    dialog.dismiss();
                    break;
            }
        }

public ThemeSeekBarClickListener(ThemePreFragment fragment, Activity activity, SeekBar bar, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.activity = activity;
        this.bar = bar;
        }
public final int mode;
        }
