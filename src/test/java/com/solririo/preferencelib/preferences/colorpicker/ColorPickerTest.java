/*
 * Tests an advanced colour picker layout and a grid of colour swatches. The first test inflates
 * the picker into an activity and gives it a fixed 600 px width, so that touch coordinates land on
 * a sized picker. It then feeds raw MotionEvents to the picker view and checks that the colour
 * reaches the layout's colour field, its preview and its hex text, and that typed hex text flows
 * back to the picker. The second test draws three swatches two to a row, checks which one is
 * marked selected and that a click hands its colour to the listener, then redraws them three to a
 * row.
 */
package com.solririo.preferencelib.preferences.colorpicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TableRow;

import app.colorpicker.ColorSelectionListener;

import com.s22launcher.galaxy.launcher.R;
import com.solririo.preferencelib.preferences.colorpicker.ui.ColorPickerPalette;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ColorPickerTest {

    @Test
    public void touchPicksAColourThatReachesPreviewAndHexField() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ColorPickerLayout layout = (ColorPickerLayout) LayoutInflater.from(activity)
                .inflate(R.layout.lib_extra_advanced_colorpicker_layout, null);
        activity.setContentView(layout);
        // The width is exact and the height is at most 800, so the layout picks its own height,
        // which is then used to lay it out.
        layout.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        layout.layout(0, 0, 600, layout.getMeasuredHeight());
        ColorPickerView view = layout.colorPickerView;
        view.setColor(0xFFFF0000, false);

        // A drag that starts in the saturation/value square and leaves it past the bottom-left
        // corner is held at the corner: no saturation, no value = black.
        long now = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // x = -5 and y = 20 px past the bottom both fall outside the square, and the expected
        // black shows they are held at its bottom-left edge.
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, -5, view.getHeight() + 20, 0));
        assertEquals(0xFF000000, layout.color);
        assertEquals(0xFF000000, layout.colorPreview.color);
        assertEquals("#000000", layout.hexEdit.getText().toString());

        // A typed hex colour moves the picker; without the alpha bar the colour stays opaque.
        layout.hexEdit.setText("#8000FF00");
        // The typed text carries 0x80 alpha, but with the alpha bar off the picker keeps the
        // colour fully opaque, giving 0xFF00FF00.
        assertEquals(0xFF00FF00, view.getColor());
        view.alphaSliderEnabled = true;
        view.setColor(0x8000FF00, false);
        // The hex field is refreshed by hand after setColor, and with alpha enabled it shows all
        // eight digits, keeping the 0x80 alpha.
        layout.updateHexText(view.getColor());
        assertEquals("#8000FF00", layout.hexEdit.getText().toString());
    }

    @Test
    public void paletteRingsTheSelectedSwatchAndHandsTapsToTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ColorPickerPalette palette = new ColorPickerPalette(activity, null);
        final int[] picked = {0};
        // Three colours at two per row give the two rows asserted below: red and green, then blue.
        palette.init(40, 2, new ColorSelectionListener() {
            @Override
            public void onColorSelected(int color) {
                picked[0] = color;
            }
        });
        palette.drawPalette(0xFF00FF00, new int[]{0xFFFF0000, 0xFF00FF00, 0xFF0000FF});
        assertEquals(2, palette.getChildCount());
        TableRow first = (TableRow) palette.getChildAt(0);
        assertFalse(first.getChildAt(0).isSelected());
        // Green is the selected colour passed to drawPalette, so the second swatch of the first
        // row is the one marked.
        assertTrue(first.getChildAt(1).isSelected());
        ((TableRow) palette.getChildAt(1)).getChildAt(0).performClick();
        // The clicked swatch, the only one in the second row, is blue, and its colour reaches the
        // listener.
        assertEquals(0xFF0000FF, picked[0]);

        // With three per row all three swatches fit in one row, and blue, the newly selected
        // colour, is the third.
        palette.update(0xFF0000FF, 3);
        assertEquals(1, palette.getChildCount());
        assertTrue(((TableRow) palette.getChildAt(0)).getChildAt(2).isSelected());
    }
}
