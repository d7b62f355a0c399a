/*
 * Keeps the current colour as hue, saturation, value and alpha, and getColor builds the int from
 * these. layoutRects recomputes the regions from size and padding before every draw and every
 * touch, so drawing and hit-testing share one geometry. setColor splits an int into the four
 * parts. A touch changes one or two parts and reports the result to owner, the ColorPickerLayout,
 * which then updates its preview and hex text. onSizeChanged drops the cached gradients so the
 * next draw builds them for the new bounds.
 */
package com.solririo.preferencelib.preferences.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * HSV colour picker: a saturation/value square, a hue bar on its right and, when alphaSliderEnabled,
 * an alpha bar below. The gradients are cached in the shader fields and rebuilt when cleared.
 */
public class ColorPickerView extends View {
    public boolean alphaSliderEnabled;
    public Shader valueShader;
    public Shader saturationShader;
    public Shader alphaShader;
    /** Told about every colour picked by touch. */
    public ColorPickerLayout owner;

    /**
     * Hue starts at 360, the top of the hue bar and the same red as 0; with sat 0 and val 1 the
     * starting colour is opaque white.
     */
    private float hue = 360f;
    private float sat;
    private float val = 1f;
    private int alpha = 0xFF;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint huePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF satValRect = new RectF();
    private final RectF hueRect = new RectF();
    private final RectF alphaRect = new RectF();
    private RectF touched;
    /**
     * barSize (24 dp) is the hue bar's width and the alpha bar's height; gap (10 dp) is the space
     * between each bar and the square.
     */
    private final float barSize;
    private final float gap;

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        barSize = 24 * density;
        gap = 10 * density;
    }

    public int getColor() {
        return Color.HSVToColor(alpha, new float[]{hue, sat, val});
    }

    /**
     * Shows the colour; with callback the owner hears it as a pick. Without the alpha bar the colour
     * is taken opaque.
     */
    public void setColor(int color, boolean callback) {
        // Without the alpha bar the alpha byte becomes 0xFF, so 0x80FF0000 is held as 0xFFFF0000.
        alpha = alphaSliderEnabled ? Color.alpha(color) : 0xFF;
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hue = hsv[0];
        sat = hsv[1];
        val = hsv[2];
        // With callback false, as the layout uses for hex input and the preference for the opening
        // colour, only the view changes.
        if (callback && owner != null) {
            owner.onColorChanged(getColor());
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        valueShader = null;
        saturationShader = null;
        alphaShader = null;
    }

    private void layoutRects() {
        // Example at density 2 (bar 48 px, gap 20 px) in a 400×300 view with no padding and the
        // alpha bar on: bottom is 300 - 68 = 232, the square spans x 0..332, the hue bar x
        // 352..400, both y 0..232, and the alpha bar y 252..300.
        float bottom = getHeight() - getPaddingBottom() - (alphaSliderEnabled ? barSize + gap : 0);
        float right = getWidth() - getPaddingRight();
        satValRect.set(getPaddingLeft(), getPaddingTop(), right - barSize - gap, bottom);
        hueRect.set(right - barSize, getPaddingTop(), right, bottom);
        alphaRect.set(getPaddingLeft(), bottom + gap, right, bottom + gap + barSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        layoutRects();
        if (valueShader == null) {
            // Runs white at the top to black at the bottom; it is built once per size because it
            // does not depend on the colour.
            valueShader = new LinearGradient(satValRect.left, satValRect.top, satValRect.left, satValRect.bottom,
                    0xFFFFFFFF, 0xFF000000, Shader.TileMode.CLAMP);
        }
        int hueColor = Color.HSVToColor(new float[]{hue, 1f, 1f});
        // The square's right edge shows the hue at full saturation and value; this gradient is
        // rebuilt on every draw because touches change the hue.
        saturationShader = new LinearGradient(satValRect.left, satValRect.top, satValRect.right, satValRect.top,
                0xFFFFFFFF, hueColor, Shader.TileMode.CLAMP);
        // MULTIPLY of the two gradients gives white at top-left, the pure hue at top-right and
        // black along the bottom.
        paint.setShader(new ComposeShader(valueShader, saturationShader, PorterDuff.Mode.MULTIPLY));
        canvas.drawRect(satValRect, paint);

        // Seven stops from 360 down to 0 in 60-degree steps put red at both ends, matching the
        // touch mapping where the top is 360 and the bottom 0.
        int[] hues = new int[7];
        for (int i = 0; i < hues.length; i++) {
            hues[i] = Color.HSVToColor(new float[]{360f - i * 60f, 1f, 1f});
        }
        huePaint.setShader(new LinearGradient(hueRect.left, hueRect.top, hueRect.left, hueRect.bottom,
                hues, null, Shader.TileMode.CLAMP));
        canvas.drawRect(hueRect, huePaint);

        if (alphaSliderEnabled) {
            int opaque = Color.HSVToColor(new float[]{hue, sat, val});
            if (alphaShader == null) {
                // Fades from the current opaque colour on the left to the same RGB fully
                // transparent on the right.
                alphaShader = new LinearGradient(alphaRect.left, alphaRect.top, alphaRect.right, alphaRect.top,
                        opaque, opaque & 0x00FFFFFF, Shader.TileMode.CLAMP);
            }
            paint.setShader(alphaShader);
            canvas.drawRect(alphaRect, paint);
        }
        paint.setShader(null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        layoutRects();
        float x = event.getX();
        float y = event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The region is chosen only on ACTION_DOWN and kept for the whole gesture, so a drag
            // that leaves the square still edits the square, clamped to its edges.
            touched = satValRect.contains(x, y) ? satValRect : hueRect.contains(x, y) ? hueRect
                    : alphaSliderEnabled && alphaRect.contains(x, y) ? alphaRect : null;
        }
        if (touched == null) {
            return false;
        }
        if (touched == satValRect) {
            // With the square at x 0..332, a touch at x 166 gives sat 0.5; the top edge gives val
            // 1 and the bottom edge 0.
            sat = clamp((x - satValRect.left) / satValRect.width());
            val = 1f - clamp((y - satValRect.top) / satValRect.height());
        } else if (touched == hueRect) {
            // A touch a quarter of the way down a 232 px bar (y 58) gives 360 - 0.25 × 360 = 270.
            hue = 360f - clamp((y - hueRect.top) / hueRect.height()) * 360f;
        } else {
            // The left edge is opaque (255) and the right edge transparent (0); a quarter across
            // gives 255 - 63.75, truncated to 191.
            alpha = (int) (255 - clamp((x - alphaRect.left) / alphaRect.width()) * 255);
        }
        // The alpha gradient follows the picked colour.
        alphaShader = null;
        if (owner != null) {
            owner.onColorChanged(getColor());
        }
        invalidate();
        // The region is forgotten only when the gesture ends, so every move in between keeps
        // editing it.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            touched = null;
        }
        return true;
    }

    private static float clamp(float f) {
        return Math.max(0f, Math.min(1f, f));
    }
}
