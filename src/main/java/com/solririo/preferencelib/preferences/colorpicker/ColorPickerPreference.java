package com.solririo.preferencelib.preferences.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.s22launcher.galaxy.launcher.R;

/**
 * Preference holding a colour as an int under its key.
 */
public class ColorPickerPreference extends Preference {
    /** Whether the picker shows the alpha bar. */
    public boolean alphaSliderEnabled;
    /** Whether the picker shows the hex field. */
    public boolean hexValueEnabled;
    /** The colour the picker opens with. */
    public int value;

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
        // A false answer from the change listener vetoes the colour: nothing is stored, persisted
        // or redrawn.
        if (callChangeListener(color)) {
            value = color;
            persistInt(color);
            notifyChanged();
        }
    }

    /** Sets the colour the picker opens with. */
    public void setInitialColor(int color) {
        value = color;
    }

    /** A tap on the row opens the picker. */
    @Override
    protected void onClick() {
        showDialog();
    }

    /** Opens the picker; OK hands the picked colour to setColor. */
    public void showDialog() {
        ColorPickerLayout layout = (ColorPickerLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.lib_extra_advanced_colorpicker_layout, null);
        layout.colorPickerView.alphaSliderEnabled = alphaSliderEnabled;
        // The hex field is enabled only when the layout has one; without a hexEdit, hexEnabled
        // stays false.
        layout.hexEnabled = hexValueEnabled && layout.hexEdit != null;
        if (!layout.hexEnabled && layout.hexEdit != null) {
            layout.hexEdit.setVisibility(android.view.View.GONE);
        }
        // With false, the owner is not told, so opening the picker is not counted as a pick.
        layout.colorPickerView.setColor(value, false);
        // The layout is synced with the view's colour rather than value, which differs when the
        // alpha bar is off and the colour is made opaque.
        layout.onColorChanged(layout.colorPickerView.getColor());
        // Cancel has no listener: the dialog closes and nothing is stored.
        new AlertDialog.Builder(getContext())
                .setView(layout)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> setColor(layout.color))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
