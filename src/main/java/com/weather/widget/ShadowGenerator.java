package com.weather.widget;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * What an icon shadow is drawn with, for icons of the given size: a blur of 1/96 of the size for
 * the extracted alpha, the paint and canvas the shadow is drawn with, and the offset extractAlpha
 * reports for the blurred edge.
 */
public final class ShadowGenerator {
    public final int size;
    public final Paint blurPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public final Paint drawPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public final Canvas canvas = new Canvas();
    public final int[] offset = new int[2];

    public ShadowGenerator(int size) {
        this.size = size;
        // The radius is size / 96: a 96 px icon blurs by 1 px, a 192 px icon by 2 px.
        blurPaint.setMaskFilter(new BlurMaskFilter(size * (0.5f / 48), BlurMaskFilter.Blur.NORMAL));
    }
}
