/*
 * A preference row holding a slider and a percentage label; slider moves round the value to steps
 * of 5 and update the label, and the change listener is called once, when touch ends.
 */
package com.s22.sidebar.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.s22launcher.galaxy.launcher.R;

public class SeekBarPreference extends Preference implements SeekBar.OnSeekBarChangeListener {
    /**
     * Shown on the slider and label until the user moves it.
     */
    public int value = 60;
    public OnPreferenceChangeListener changeListener;
    public TextView valueText;
    public SeekBar seekBar;

    public SeekBarPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final View onCreateView(ViewGroup parent) {
        // A new view is inflated each time, so the current value is applied again to the fresh
        // slider and label.
        View this_ = View.inflate(getContext(), R.layout.slider_preference, null);

        valueText = this_.findViewById(R.id.monitor_box);

        seekBar = this_.findViewById(com.ironsource.sdk.mediation.R.id.seek_bar);
        seekBar.setProgress(value);

        valueText.setText(value + "%");
        seekBar.setOnSeekBarChangeListener(this);
        return this_;
    }

    @Override
    public final Object onGetDefaultValue(TypedArray typedArray, int index) {
        return super.onGetDefaultValue(typedArray, index);
    }

    @Override
    public final void onProgressChanged(SeekBar seek, int newValue, boolean fromTouch) {
        // Rounds to the nearest multiple of 5: 62 becomes 60, and 63 (12.6 rounded to 13) becomes
        // 65.
        value = Math.round((float) newValue / 5) * 5;
        valueText.setText(value + "%");
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seek) {}
    @Override
    public final void onStopTrackingTouch(SeekBar seek) {
        // The listener is dereferenced directly, so one must have been registered through
        // setOnPreferenceChangeListener before a drag ends; the value is passed as a string.
        changeListener.onPreferenceChange(this, Integer.toString(value));
    }

    @Override
    public final void setOnPreferenceChangeListener(OnPreferenceChangeListener onPreferenceChangeListener) {
        // A separate reference is kept so the listener can be called directly from
        // onStopTrackingTouch.
        this.changeListener = onPreferenceChangeListener;
        super.setOnPreferenceChangeListener(onPreferenceChangeListener);
    }
}
