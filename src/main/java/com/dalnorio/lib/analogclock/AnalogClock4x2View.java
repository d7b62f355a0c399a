/*
 * Shows an analog clock with four labels giving hour differences from the device's zone, on a dark
 * background with the title hidden. The labels are filled once, in the constructor, from the
 * default zone's raw offset. onMeasure keeps the container's measured width but may shorten its
 * height to fit two grid cells, and onLayout centres the container in the padded area.
 */
package com.dalnorio.lib.analogclock;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.s22launcher.galaxy.launcher.R;
import com.dalnorio.lib.base.ShortcutStyleWidgetView;

import java.util.TimeZone;

import app.widget.BaseShortcutWidget;

public class AnalogClock4x2View extends BaseShortcutWidget {
    public final TextView zone1Label;
    public final TextView zone2Label;
    public final TextView zone3Label;
    public final TextView zone4Label;

    public AnalogClock4x2View(Context context, AttributeSet attrs) {
        super(context);

        LayoutInflater.from(getContext()).inflate(R.layout.lib_analog_clock_4x2_layout,
                getWidgetContainer(), true);
        zone1Label = findViewById(R.id.time_zone_1);
        zone2Label = findViewById(R.id.time_zone_2);
        zone3Label = findViewById(R.id.time_zone_3);
        zone4Label = findViewById(R.id.time_zone_4);

        // Raw offset in whole hours, truncated toward zero, so +5:30 becomes 5 and -3:30 becomes
        // -3.
        final int offset = TimeZone.getDefault().getRawOffset() / 3600000;
        // Subtraction happens before string concatenation, e.g. an offset of 2 gives -9H, 7H, 8H
        // and -4H across the four labels.
        zone1Label.setText(-7 - offset + "H");
        zone2Label.setText(9 - offset + "H");
        zone3Label.setText(10 - offset + "H");
        zone4Label.setText(-2 - offset + "H");

        gradientStartColor = 0xFF1C1C1D;
        gradientEndColor = 0xFF1C1C1D;
        hideTitle();
    }

    @Override
    public final String getTitle() {
        return getResources().getString(R.string.analog_clock_4x2);
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int cw = getWidgetContainer().getMeasuredWidth();
        int ch = getWidgetContainer().getMeasuredHeight();
        int mw = getMeasuredWidth() - getHorizontalPadding();
        int mh = getMeasuredHeight() - getVerticalPadding();
        int x = (mw - cw) / 2;
        int y = (mh - ch) / 2;
        getWidgetContainer().layout(getPaddingLeft() + x, getPaddingTop() + y,
                getPaddingLeft() + x + cw, getPaddingTop() + y + ch);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height of the title's text region: its measured height less its top padding and the
        // shared icon size.
        final int labelHeight = titleView.getMeasuredHeight() - titleView.getPaddingTop() - ShortcutStyleWidgetView.iconSize;
        final View container = getWidgetContainer();
        int height = container.getMeasuredHeight();
        // The cap applies only once the widget spans at least two rows and has positive cell
        // sizes. For example, 150x170 cells and a labelHeight of 40 cap the height at 150 * 2 - 40
        // = 260.
        if (rowCount >= 2 && cellHeight > 0 && cellWidth > 0) {
            height = Math.min(height, Math.min(cellWidth, cellHeight) * 2 - labelHeight);
        }
        // Re-measured with EXACTLY so that onLayout centres using the capped height.
        container.measure(MeasureSpec.makeMeasureSpec(container.getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
