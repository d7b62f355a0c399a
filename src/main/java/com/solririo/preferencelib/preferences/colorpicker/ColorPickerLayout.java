/*
 * Joins a ColorPickerView, an optional preview box and an optional hex field into one picker, with
 * the current pick kept in color. Touch picks come in through onColorChanged, which repaints the
 * preview and rewrites the hex text. Typed hex goes the other way, through afterTextChanged, into
 * the view and then the preview. The updatingHex flag stops text written by code from being parsed
 * back as input. onFinishInflate must run first: it finds the child views and makes this layout
 * the view's owner.
 */
package com.solririo.preferencelib.preferences.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.colorpicker.ColorBoxDrawable;

import com.s22launcher.galaxy.launcher.R;

import java.util.Locale;

/**
 * The advanced picker: ColorPickerView, a preview box and, when hexEnabled, a hex field
 * (#AARRGGBB with the alpha bar, #RRGGBB without). Picks and valid hex input keep all three and
 * color in step.
 */
public class ColorPickerLayout extends LinearLayout implements TextWatcher {
    public int color;
    public ColorPickerView colorPickerView;
    public ColorBoxDrawable colorPreview;
    public EditText hexEdit;
    public boolean hexEnabled = true;
    private boolean updatingHex;

    public ColorPickerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        colorPickerView = (ColorPickerView) findViewById(R.id.color_picker_view);
        // Makes touches in the view reach onColorChanged.
        colorPickerView.owner = this;
        View preview = findViewById(R.id.color_preview);
        if (preview != null) {
            // The drawable gets 5 dp converted to pixels, for example 10 at density 2.
            colorPreview = new ColorBoxDrawable((int) (5 * getResources().getDisplayMetrics().density));
            preview.setBackground(colorPreview);
        }
        hexEdit = (EditText) findViewById(R.id.hex_val);
        if (hexEdit != null) {
            hexEdit.addTextChangedListener(this);
        }
        // A layout without a hex field never writes hex text, even if a caller later sets
        // hexEnabled to true, because updateHexText also checks hexEdit.
        hexEnabled = hexEdit != null;
    }

    /** A colour picked in the view. */
    public void onColorChanged(int newColor) {
        color = newColor;
        if (colorPreview != null) {
            colorPreview.color = newColor;
            colorPreview.paint.setColor(newColor);
            colorPreview.invalidateSelf();
        }
        updateHexText(newColor);
    }

    public void updateHexText(int newColor) {
        if (!hexEnabled || hexEdit == null) {
            return;
        }
        // With the alpha bar all eight digits are written, so 0x80FF0000 gives #80FF0000; without
        // it the alpha byte is masked off and the same colour gives #FF0000.
        String text = colorPickerView != null && colorPickerView.alphaSliderEnabled
                ? String.format(Locale.US, "#%08X", newColor)
                : String.format(Locale.US, "#%06X", newColor & 0xFFFFFF);
        // setText runs afterTextChanged before it returns; the flag makes that call return early,
        // so the text is not parsed back into the view.
        updatingHex = true;
        hexEdit.setText(text);
        updatingHex = false;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (updatingHex) {
            return;
        }
        String text = s.toString();
        try {
            // A missing # is added, so FF0000 reads as #FF0000; parseColor accepts only six or
            // eight hex digits after it and otherwise throws, which the catch below swallows.
            int parsed = Color.parseColor(text.startsWith("#") ? text : "#" + text);
            colorPickerView.setColor(parsed, false);
            // Read back from the view rather than using parsed, because the view forces alpha to
            // opaque when the alpha bar is off.
            color = colorPickerView.getColor();
            if (colorPreview != null) {
                colorPreview.color = color;
                colorPreview.paint.setColor(color);
                colorPreview.invalidateSelf();
            }
        } catch (IllegalArgumentException e) {
            // Incomplete input: wait for more digits.
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
