/*
 * Draws a bar chart from the item held by the shared WeightedLabelLayout. Each entry of values
 * gets one column, and the matching entry of overlayValues is drawn as a second bar over it. A
 * full-height highlight column is drawn at markerIndex. Nothing is drawn while that item is null.
 */
package com.s22.launcher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public final class HistogramView extends View {
    public final WeightedLabelLayout histogramState;
    public final Paint highlightPaint;
    public final Paint primaryPaint = new Paint();
    public final Paint secondaryPaint;

    public HistogramView(WeightedLabelLayout weightedlabellayout, Context context) {
        super(context, null);
        histogramState = weightedlabellayout;
        primaryPaint.setColor(0xff99cc00);
        secondaryPaint = new Paint();
        secondaryPaint.setColor(0xff990000);
        highlightPaint = new Paint();
        highlightPaint.setColor(0xffffffff);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        if (histogramState.item == null)
            return;
        int i = histogramState.item.values.length;
        // The columns share the width evenly. For example, 300 px and 100 values give 3 px steps,
        // while 600 values give 0.5 px steps, yet each bar is still drawn at least 1 px wide (f2).
        float f1 = (float) width / (float) i;
        float f2 = Math.max(1.0F, f1);
        // Pixels per unit, so a value equal to maxValue reaches the top edge.
        float f3 = (float) height / histogramState.item.maxValue;
        for (int j = 0; j < i; j++) {
            float f4 = (float) j * f1;
            float f5 = (float) height - f3 * histogramState.item.values[j];
            float f6 = f4 + f2;
            float f7 = height;
            canvas.drawRect(f4, f5, f6, f7, primaryPaint);
            // The overlay bar shares the column and the bottom edge and is drawn second, so it
            // covers the main bar up to its own height.
            float f8 = f7 - f3 * histogramState.item.overlayValues[j];
            float f9 = f7;
            Canvas canvas1 = canvas;
            float f10 = f6;
            float f12 = f8;
            canvas1.drawRect(f4, f12, f10, f9, secondaryPaint);
        }

        // The marker uses the same step and bar width as the columns, so it lines up with column
        // markerIndex.
        float f13 = histogramState.item.markerIndex * f1;
        canvas.drawRect(f13, 0.0F, f13 + f2, height, highlightPaint);
    }
}
