/*
 * Builds a grid of round swatch views from an int array, starting a new TableRow every columns
 * entries and ringing each swatch equal to the selected colour. init must run first: it sets the
 * swatch size, a positive column count and the listener that swatch clicks report to. drawPalette
 * keeps the array so that update can redraw it with another selection or column count.
 */
package com.solririo.preferencelib.preferences.colorpicker.ui;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;

import app.colorpicker.ColorSelectionListener;

/**
 * Rows of round swatches, columns per row; the selected colour's swatch gets a ring. A tap hands
 * the swatch's colour to the listener given to init. primary marks the main palette (the other
 * shows recent colours).
 */
public class ColorPickerPalette extends TableLayout {
    public boolean primary;
    public ColorSelectionListener colorPickerDialog;
    private ColorSelectionListener listener;
    private int swatchSize;
    private int columns;
    private int[] colors;

    public ColorPickerPalette(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(int size, int columns, ColorSelectionListener listener) {
        float density = getResources().getDisplayMetrics().density;
        // A zero or negative size falls back to 40 dp, which is 80 px at density 2.
        this.swatchSize = size > 0 ? size : (int) (40 * density);
        this.columns = columns > 0 ? columns : 5;
        this.listener = listener;
    }

    public void drawPalette(int selectedColor, int[] colors) {
        this.colors = colors;
        removeAllViews();
        // A null array clears the grid and is kept, so a later update also draws nothing.
        if (colors == null) {
            return;
        }
        TableRow row = null;
        for (int i = 0; i < colors.length; i++) {
            // Example: 7 colours in 5 columns give one row of 5, then one row of 2.
            if (i % columns == 0) {
                row = new TableRow(getContext());
                addView(row);
            }
            // Matching is by exact int, so every swatch equal to selectedColor gets a ring.
            row.addView(createSwatch(colors[i], colors[i] == selectedColor));
        }
    }

    /** Redraws the last colours with a new selection. */
    public void update(int selectedColor, int columns) {
        // A zero or negative count keeps the current one.
        if (columns > 0) {
            this.columns = columns;
        }
        drawPalette(selectedColor, colors);
    }

    private View createSwatch(final int color, boolean selected) {
        View swatch = new View(getContext());
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(color);
        if (selected) {
            // The ring is a tenth of the swatch size, but at least 2 px: an 80 px swatch gets an 8
            // px ring.
            circle.setStroke(Math.max(2, swatchSize / 10), 0xFF1A73E8);
        }
        swatch.setBackground(circle);
        swatch.setSelected(selected);
        // An eighth of the size on every side, so 80 px gives 10 px.
        int margin = swatchSize / 8;
        TableRow.LayoutParams lp = new TableRow.LayoutParams(swatchSize, swatchSize);
        lp.setMargins(margin, margin, margin, margin);
        swatch.setLayoutParams(lp);
        swatch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // color is the value captured when this swatch was made, so each swatch
                    // reports its own colour.
                    listener.onColorSelected(color);
                }
            }
        });
        return swatch;
    }
}
