/*
 * Draws a horizontal bar below the top padding, with code for a coloured segment, a grey remainder
 * and curved gradient paths above it. start is computed as 0 × width, so start and end are both 0.
 * The path cache then matches its initial zeros, the paths stay empty and are never drawn, and
 * only the grey rectangle is painted, spanning the full width. onSizeChanged sets the bar's
 * vertical bounds and the gradient shaders, and onDraw uses them.
 */
package com.s22.sidebar.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader.TileMode;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;

public class LinearColorBar extends LinearLayout {
    public final Rect bounds = new Rect();

    public final Paint rectPaint = new Paint(), fillPaint, strokePaint;
    public final Path fillPath = new Path(), strokePath = new Path();
    public final int strokeWidth;
    public int lastStart, lastEnd;

    public LinearColorBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // LinearLayout skips onDraw by default, so without this the bar would never be painted.
        setWillNotDraw(false);

        rectPaint.setStyle(Style.FILL);

        fillPaint = new Paint();
        fillPaint.setStyle(Style.FILL);
        fillPaint.setAntiAlias(true);

        strokePaint = new Paint();
        strokePaint.setStyle(Style.STROKE);
        // Strokes are 2 pixels wide at high density (240 dpi) and above, and 1 pixel wide below
        // it.
        strokeWidth = getResources().getDisplayMetrics().densityDpi >= DisplayMetrics.DENSITY_HIGH ? 2 : 1;
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setAntiAlias(true);
    }

    @Override
    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);

        // The bar starts at top padding minus bottom padding, clamped at 0; for example, padding
        // of 10 and 4 gives 6, leaving rows 0 to 5 for the curves.
        bounds.top = Math.max(getPaddingTop() - getPaddingBottom(), 0);
        bounds.bottom = getHeight();

        // Both gradients run from fully transparent at the top to opaque at the given row, in the
        // same colours.
        fillPaint.setShader(new LinearGradient(0, 0, 0, bounds.top - 2, 0x0099CC, 0xFF0099CC, TileMode.CLAMP));
        strokePaint.setShader(new LinearGradient(0, 0, 0, bounds.top / 2, 0xA0A0A0, 0xFFA0A0A0, TileMode.CLAMP));
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth(), start = (int) (.0f * width), end = start + start;
        // The paths are rebuilt only when start or end differs from the last drawn values.
        if (lastStart != start || lastEnd != end) {
            fillPath.reset();
            strokePath.reset();
            if (start < end) {
                fillPath.moveTo(start, bounds.top);
                fillPath.cubicTo(start, 0, -2, bounds.top, -2, 0);
                fillPath.lineTo(width + 1, 0);
                fillPath.cubicTo(width + 1, bounds.top, end, 0, end, bounds.top);
                fillPath.close();

                strokePath.moveTo(.5f + strokeWidth + -2, 0);
                strokePath.cubicTo(
                        .5f + strokeWidth + (float) -2, bounds.top,
                        (start + .5f + strokeWidth), 0, (start + .5f + strokeWidth), bounds.top);
                strokePath.moveTo((width + 1 - .5f - strokeWidth), 0);
                strokePath.cubicTo(
                        (width + 1 - .5f - strokeWidth), bounds.top,
                        (end - .5f - strokeWidth), 0, (end - .5f - strokeWidth), bounds.top);
            }

            lastStart = start;
            lastEnd = end;
        }
        if (!strokePath.isEmpty()) {
            canvas.drawPath(strokePath, strokePaint);
            canvas.drawPath(fillPath, fillPaint);
        }

        // left and right are rewritten for each segment, while top and bottom keep the values from
        // onSizeChanged.
        Rect bounds = this.bounds;
        Paint rects = rectPaint;

        if (start > 0) {
            bounds.left = 0;
            bounds.right = start;
            rects.setColor(0xFF0099CC);
            canvas.drawRect(bounds, rects);
            // width shrinks by each segment drawn, so the final grey rectangle spans from end to
            // the right edge; with width 300 and start and end both 0, it covers 0 to 300.
            width -= start;
        } else {
            start = 0;
        }

        if (start < end) {
            bounds.left = start;
            bounds.right = end;
            rects.setColor(0xFF0099CC);
            canvas.drawRect(bounds, rects);
            width -= end - start;
        } else {
            end = start;
        }

        if (end < width + end) {
            bounds.left = end;
            bounds.right = width + end;
            rects.setColor(Color.GRAY);
            canvas.drawRect(bounds, rects);
        }
    }
}
