/*
 * Shows an analog clock on a dark background with the title hidden, keeping the clock's container
 * square and centred. onMeasure lets the base class measure first, then re-measures the container
 * as an exact square and clears vertical padding. onLayout then centres that square in the padded
 * area using those measured sizes.
 */
package com.dalnorio.lib.analogclock;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AnalogClock;

import com.s22launcher.galaxy.launcher.R;

import app.widget.BaseShortcutWidget;

public class AnalogClock2x2View extends BaseShortcutWidget {

    public AnalogClock2x2View(Context context, AttributeSet attrs) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.lib_analog_clock_2x2_layout,
                getWidgetContainer(), true);
        final AnalogClock clock = findViewById(R.id.analog_clock);
        gradientStartColor = 0xFF1C1C1D;
        gradientEndColor = 0xFF1C1C1D;
        hideTitle();
    }

    @Override
    public final String getTitle() {
        return getResources().getString(R.string.analog_clock_2x2);
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int cw = getWidgetContainer().getMeasuredWidth();
        int ch = getWidgetContainer().getMeasuredHeight();
        int mw = getMeasuredWidth() - getHorizontalPadding();
        int mh = getMeasuredHeight() - getVerticalPadding();
        // Leftover space is split evenly: inner width 200 and container width 160 give x = 20.
        // Integer division drops an odd pixel, and a container wider than the inner area gets a
        // negative offset.
        int x = (mw - cw) / 2;
        int y = (mh - ch) / 2;
        getWidgetContainer().layout(getPaddingLeft() + x, getPaddingTop() + y,
                getPaddingLeft() + x + cw, getPaddingTop() + y + ch);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // square container sized to the smaller inner dimension
        View container = getWidgetContainer();
        // Each axis loses the container's own padding, e.g. a 180x240 container with 10 px all
        // round gives min(220, 160) = 160.
        int size = Math.min(container.getMeasuredHeight() - container.getPaddingTop() - container.getPaddingBottom(),
                container.getMeasuredWidth() - container.getPaddingLeft() - container.getPaddingRight());
        getWidgetContainer().measure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));
        // This runs during measure, so the following onLayout reads getPaddingTop() as 0 while the
        // side padding stays.
        setPadding(getPaddingLeft(), 0, getPaddingRight(), 0);
    }

}
