/*
 * Builds a volume bar for the alarm stream. initView inflates the shared ringtone seek bar layout,
 * swaps in the alarm icon and title with the saved font, sizes the bar to the stream's volume
 * steps and sets it to the current level. Both constructors create the seek listener and the
 * settings observer before calling initView, which attaches the listener and registers the
 * observer. The observer stays registered until its owner unregisters it, as SettingSwitchActivity
 * does in onDestroy.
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

public class AlarmsSeekBar extends FrameLayout {
    public AudioManager audioManager;
    public SeekBar seekBar;
    public final VolumeSeekListener seekListener;
    /**
     * Registered on a system settings URI in initView; it is final, so the same instance can be
     * unregistered later.
     */
    public final SettingsObserver volumeObserver;

    public AlarmsSeekBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.seekListener = new VolumeSeekListener(this, 0);
        this.volumeObserver = new SettingsObserver(this, new Handler(), 7);
        initView();
    }

    public AlarmsSeekBar(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.seekListener = new VolumeSeekListener(this, 0);
        this.volumeObserver = new SettingsObserver(this, new Handler(), 7);
        initView();
    }

    public final void initView() {
        this.audioManager = (AudioManager) getContext().getSystemService("audio");
        LayoutInflater.from(getContext()).inflate(R.layout.switchwidget_ringtoneseekbar, this, true);
        ((ImageView) findViewById(R.id.icon_lowl)).setImageResource(R.drawable.switcher_volumn_alarm_min);
        TextView title = (TextView) findViewById(androidx.loader.R.id.title);
        title.setText(R.string.switch_seekbar_alarms);
        Context ctx = getContext();
        Typeface typeface = FontManager.getSavedTypeface(ctx);
        if (typeface != null) {
            title.setTypeface(typeface, FontManager.getSavedStyle(getContext()));
        }
        title.setTextColor(getContext().getResources().getColor(android.R.color.white));
        this.seekBar = (SeekBar) findViewById(com.cyratra.android.R.id.seekbar);
        // The bar counts in that stream's volume steps,
        // e.g. a max of 7 gives positions 0 to 7.
        int maxVolume = this.audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
        this.seekBar.setMax(maxVolume);
        int volume = this.audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
        this.seekBar.setProgress(volume);
        this.seekBar.setOnSeekBarChangeListener(this.seekListener);
        // With notifyForDescendants set to true, changes under that URI also reach the observer.
        getContext().getContentResolver().registerContentObserver(Settings.System.getUriFor("volume_music"), true, this.volumeObserver);
    }
}
