/*
 * Keeps a percent label in step with a seek bar while it moves, using the mode given at
 * construction to map progress to the number shown.
 */
package com.s22.launcher.setting.fragment;

import android.widget.SeekBar;
import android.widget.TextView;

public final class PercentLabelSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final int mode;
    public final TextView label;

    public PercentLabelSeekListener(TextView textview, int mode) {
        this.mode = mode;
        this.label = textview;
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {

        // mode selects how the raw progress maps to the shown percentage
        switch (mode) {
            // Modes 0, 2, 4, 6 and any unlisted mode add 50, for bars whose zero means 50%:
            // progress 30 shows 80%. Modes 1, 3, 7 and 8 show the progress itself as the percent.
            case 0:
                label.setText(progress + 50 + "%");
                break;
            case 1:
                label.setText(progress + "%");
                break;
            case 2:
                label.setText(progress + 50 + "%");
                break;
            case 3:
                label.setText(progress + "%");
                break;
            case 4:
                label.setText(progress + 50 + "%");
                break;
            case 5:
                // Maps a 0 to 255 range to percent with integer division: progress 128 gives 12800
                // / 255 = 50%.
                label.setText(progress * 100 / 255 + "%");
                break;
            case 6:
                label.setText(progress + 50 + "%");
                break;
            case 7:
                label.setText(progress + "%");
                break;
            case 8:
                label.setText(progress + "%");
                break;
            default:
                label.setText(progress + 50 + "%");
                break;
        }

    }

    /**
     * Touch start and stop need no action; the label changes only on progress updates.
     */
    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStartTrackingTouch(SeekBar seekbar) {
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStopTrackingTouch(SeekBar seekbar) {
    }
}
