/*
 * Seek-bar listener that drives one audio stream from the FrameLayout it was built with. Mode 0
 * casts the layout to AlarmsSeekBar and sets the alarm stream; any other mode casts it to
 * MediaSeekBar and sets the music stream. The touch start and stop callbacks do nothing.
 */
package app.ui2;

import android.media.AudioManager;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.s22.switchwidget.util.AlarmsSeekBar;
import com.s22.switchwidget.util.MediaSeekBar;

public final class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final FrameLayout layout;
    /**
     * The mode must match the layout type; a mismatch fails with ClassCastException on the first
     * progress change.
     */
    public final int mode;

    public VolumeSeekListener(FrameLayout layout, int mode) {
        this.mode = mode;
        this.layout = layout;
    }

    private void trackingStarted(SeekBar seekBar) {
    }

    private void trackingStopped(SeekBar seekBar) {
    }

    private void progressAdjusted(SeekBar seekBar) {
    }

    private void progressFinished(SeekBar seekBar) {
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (this.mode) {
            case 0:
                AlarmsSeekBar alarmsSeekBar = (AlarmsSeekBar) this.layout;
                // Flags 0 change the volume without showing the system volume UI. The value is
                // then read back so the bar reflects the volume actually set.
                alarmsSeekBar.audioManager.setStreamVolume(AudioManager.STREAM_ALARM, progress, 0);
                int streamVolume = alarmsSeekBar.audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
                alarmsSeekBar.seekBar.setProgress(streamVolume);
                return;
            default:
                MediaSeekBar mediaSeekBar = (MediaSeekBar) this.layout;
                mediaSeekBar.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                int streamVolume1 = mediaSeekBar.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                mediaSeekBar.volumeSeekBar.setProgress(streamVolume1);
                return;
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
