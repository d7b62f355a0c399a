/*
 * Builds a ringtone-volume slider: inflates the shared seek bar layout, sets the ring icon, title
 * and saved font, and fills the seek bar from the ring stream's maximum and current volume. Seek
 * changes go to a RingtoneVolumeListener, a broadcast receiver is registered for ringer mode
 * changes, and a content observer watches the volume_music system setting.
 */
package com.s22.switchwidget.util;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Handler;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.favorite.FontManager;
import app.sidebar.SettingsObserver;
import app.ui2.RingtoneVolumeListener;

import com.s22launcher.galaxy.launcher.R;
import com.weather.widget.LocalItemListener;

public class RingtoneSeekBar extends FrameLayout {

    public final RingtoneVolumeListener seekListener;
    public final LocalItemListener ringerReceiver;
    public final SettingsObserver volumeObserver;
    public AudioManager audioManager;
    public SeekBar volumeSeekBar;

    public RingtoneSeekBar(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public RingtoneSeekBar(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // All three callbacks exist before initViews registers them.
        seekListener = new RingtoneVolumeListener(this);
        ringerReceiver = new LocalItemListener(this, 13);
        volumeObserver = new SettingsObserver(this, new Handler(), 9);
        initViews();
    }

    public final void initViews() {
        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);

        LayoutInflater.from(getContext()).inflate(R.layout.switchwidget_ringtoneseekbar, this, true);

        ((ImageView) findViewById(R.id.icon_lowl)).setImageResource(R.drawable.switcher_volumn_ring_min);

        TextView tvSeekBar = findViewById(androidx.loader.R.id.title);
        tvSeekBar.setText(R.string.switch_seekbar_ringtone);

        Typeface typeface = FontManager.getSavedTypeface(getContext());
        // When no typeface has been saved the layout's font stays.
        if (typeface != null) {
            int style = FontManager.getSavedStyle(getContext());
            tvSeekBar.setTypeface(typeface, style);
        }
        tvSeekBar.setTextColor(getContext().getResources().getColor(android.R.color.white));

        volumeSeekBar = findViewById(com.cyratra.android.R.id.seekbar);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
        // Progress counts ring stream volume steps from 0 to the maximum.
        volumeSeekBar.setMax(maxVolume);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
        volumeSeekBar.setProgress(currentVolume);
        volumeSeekBar.setOnSeekBarChangeListener(seekListener);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.media.RINGER_MODE_CHANGED");

        // RECEIVER_EXPORTED lets the system's ringer mode broadcast reach the receiver on Android
        // versions that require an export flag.
        ContextCompat.registerReceiver(getContext(), ringerReceiver, intentFilter, ContextCompat.RECEIVER_EXPORTED);

        // Observes the same setting URI as the media slider, with notifyForDescendants true.
        getContext().getContentResolver().registerContentObserver(Settings.System.getUriFor("volume_music"), true, volumeObserver);
    }
}
