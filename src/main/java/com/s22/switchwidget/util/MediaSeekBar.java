/*
 * Builds a media-volume slider from the ringtone seek bar layout: sets the icon, title and saved
 * font, fills the seek bar from the music stream's maximum and current volume, and hands changes
 * to a VolumeSeekListener. It also registers a content observer on the volume_music system
 * setting.
 */
package com.s22.switchwidget.util;

import android.content.Context;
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

import app.favorite.FontManager;
import app.sidebar.SettingsObserver;
import app.ui2.VolumeSeekListener;

import com.s22launcher.galaxy.launcher.R;

public class MediaSeekBar extends FrameLayout {
    public final SettingsObserver volumeObserver;
    public final VolumeSeekListener seekListener;
    public AudioManager audioManager;
    public SeekBar volumeSeekBar;

    public MediaSeekBar(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public MediaSeekBar(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // Listener and observer are created before initViews, which attaches and registers them.
        seekListener = new VolumeSeekListener(this, 1);
        volumeObserver = new SettingsObserver(this, new Handler(), 8);
        initViews();
    }

    public final void initViews() {
        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);

        LayoutInflater.from(getContext()).inflate(R.layout.switchwidget_ringtoneseekbar, this, true);

        ((ImageView) findViewById(R.id.icon_lowl)).setImageResource(R.drawable.switcher_volumn_media_min);

        TextView tvSeekBar = findViewById(androidx.loader.R.id.title);
        tvSeekBar.setText(R.string.switch_seekbar_media);

        Typeface typeface = FontManager.getSavedTypeface(getContext());
        // When no typeface has been saved the layout's font stays.
        if (typeface != null) {
            int style = FontManager.getSavedStyle(getContext());
            tvSeekBar.setTypeface(typeface, style);
        }
        tvSeekBar.setTextColor(getContext().getResources().getColor(android.R.color.white));

        volumeSeekBar = findViewById(com.cyratra.android.R.id.seekbar);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Range runs from 0 to the stream maximum, so progress equals volume steps.
        volumeSeekBar.setMax(maxVolume);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        volumeSeekBar.setProgress(currentVolume);
        volumeSeekBar.setOnSeekBarChangeListener(seekListener);
        // With notifyForDescendants true, changes under that setting URI also reach the observer.
        getContext().getContentResolver().registerContentObserver(Settings.System.getUriFor("volume_music"), true, volumeObserver);
    }
}
