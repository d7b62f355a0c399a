/*
 * Applies the corner radius live as the seek bar moves: each progress value is committed to
 * preferences, the overlay is redrawn with its radius flag set, and the label shows the number.
 */
package corner.overlay;

import android.preference.PreferenceManager;
import android.widget.SeekBar;
import android.widget.TextView;

import rounded.corners.roundcorner.MainActivity;

public final class RadiusSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final TextView radiusLabel;
    public final MainActivity activity;

    public RadiusSeekBarListener(MainActivity mainActivity, TextView textView) {
        this.activity = mainActivity;
        this.radiusLabel = textView;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        MainActivity mainActivity = this.activity;
        PreferenceManager.getDefaultSharedPreferences(mainActivity.getApplicationContext()).edit().putInt("pref_corner_radius", i).commit();
        mainActivity.cornerOverlay.refreshCorners(false, true, false);
        this.radiusLabel.setText("" + i);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
