/*
 * A row of page dots that follows page selection. Callers fill markers themselves and add each one
 * as a child view. A selection dims the previously selected dot to 0.5, brightens the new one to 1
 * and remembers the new index. For example, going from page 0 to page 2 dims marker 0, lights
 * marker 2 and stores 2.
 */
package com.s22.draggablegridviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

public class PageIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

    public final ArrayList<PageIndicatorMarker> markers;

    public final LayoutInflater inflater;

    public int selectedPage;

    public PageIndicator(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.markers = new ArrayList<PageIndicatorMarker>();
        // -1 means nothing is selected yet, so the first selection skips dimming.
        this.selectedPage = -1;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Do nothing
    }

    @Override
    public final void onPageSelected(int position) {
        // Positions past the last marker are ignored, while a negative position makes get throw.
        if (position <= markers.size() - 1) {
            if (selectedPage >= 0) {
                PageIndicatorMarker previous = markers.get(selectedPage);
                if(previous != null) {
                    if (previous.dot != null) {
                        previous.dot.setAlpha(0.5F);
                    }
                }
            }
            PageIndicatorMarker current = markers.get(position);
            if(current != null) {
                if (current.dot != null) {
                    current.dot.setAlpha(1.0F);
                }
                // Updated only when the marker at that position is non-null, so a null entry
                // leaves the old page recorded.
                selectedPage = position;
            }
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        // Do nothing
    }

}
