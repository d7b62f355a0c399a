package com.solririo.preferencelib.preferences.colorpicker;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

/**
 * Preference holding a colour as an int under its key.
 */
public class ColorPickerPreference extends Preference {
    public ColorPickerPreference(Context context) {
        super(context);
    }

    public ColorPickerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Stores the colour when the change listener accepts it.
     */
    public void setColor(int color) {
        if (callChangeListener(color)) {
            persistInt(color);
            notifyChanged();
        }
    }
}
