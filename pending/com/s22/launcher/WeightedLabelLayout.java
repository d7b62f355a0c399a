/*
 * Horizontal row (the LinearLayout default) holding a white text label followed by a
 * HistogramView. Padding, text size and widths are all scaled by screen density.
 */
package com.s22.launcher;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class WeightedLabelLayout extends LinearLayout {
    public final TextView label;
    public final HistogramView arrow;
    public int orientation;
    public HistogramData item;

    public WeightedLabelLayout(WeightWatcher watcher, Context context) {
        super(context, null);
        float f = getResources().getDisplayMetrics().density;
        this.label = new TextView(getContext());
        this.label.setTextColor(Color.WHITE);
        // Unit 0 is raw pixels, so 10 * density px equals 10 dp.
        this.label.setTextSize(0, 10.0F * f);
        // 19 is Gravity.CENTER_VERTICAL (16) combined with LEFT (3).
        this.label.setGravity(19);
        int i = (int) (f * 2.0F);
        // 2 dp of padding on the left and right ends only.
        setPadding(i, 0, i, 0);
        this.arrow = new HistogramView(this, getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, (int) (f * 14.0F), 1.0F);
        addView(this.label, params);
        params.leftMargin = (int) (4.0F * f);
        params.weight = 0.0F;
        params.width = (int) (200.0F * f);
        addView(this.arrow, params);
    }
}
