/*
 * Seek-bar listener that sets the ringer stream volume from a RingtoneSeekBar. From Android N on,
 * if notification policy access is not granted, it rejects the change: the bar returns to the
 * value saved at touch start and a single permission dialog is shown. Otherwise, and on older
 * versions, the volume is applied and the bar is synced to the volume the system reports.
 */
package app.ui2;

import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.widget.SeekBar;

import app.prime.DialogActionListener;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.s22.switchwidget.util.RingtoneSeekBar;
import com.s22launcher.galaxy.launcher.R;

public final class RingtoneVolumeListener implements SeekBar.OnSeekBarChangeListener {
    /**
     * Captured in onStartTrackingTouch. It stays 0 if no touch has begun, so a rejected change
     * before any touch resets the bar to 0.
     */
    public int savedProgress;
    public final RingtoneSeekBar seekBar;
    private AlertDialog permissionDialog;

    public RingtoneVolumeListener(RingtoneSeekBar seekBar) {
        this.seekBar = seekBar;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        NotificationManager nm;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            nm = (NotificationManager) this.seekBar.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
            // A missing NotificationManager is treated the same as granted access.
            if (nm == null || nm.isNotificationPolicyAccessGranted()) {
                this.seekBar.audioManager.setStreamVolume(AudioManager.STREAM_RING, progress, 0);
                // Reading the volume back makes the bar show what the system applied rather than
                // the requested index.
                int streamVolume = this.seekBar.audioManager.getStreamVolume(AudioManager.STREAM_RING);
                this.seekBar.volumeSeekBar.setProgress(streamVolume);
                return;
            }
            this.seekBar.volumeSeekBar.setProgress(this.savedProgress);
            // Repeated progress events during one drag leave the dialog that is already showing in
            // place instead of stacking new ones.
            if (this.permissionDialog != null && this.permissionDialog.isShowing()) {
                return;
            }
            this.permissionDialog = new MaterialAlertDialogBuilder(this.seekBar.getContext(), R.style.LibTheme_MD_Dialog)
                    .setMessage(R.string.sound_permission_req)
                    .setPositiveButton(R.string.go_to_set, new DialogActionListener(this, 8))
                    .show();
            return;
        }
        this.seekBar.audioManager.setStreamVolume(AudioManager.STREAM_RING, progress, 0);
        int streamVolume = this.seekBar.audioManager.getStreamVolume(AudioManager.STREAM_RING);
        this.seekBar.volumeSeekBar.setProgress(streamVolume);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        this.savedProgress = this.seekBar.volumeSeekBar.getProgress();
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
