/*
 * Supplies the page indicator for the app selection pager by overriding marker insertion, so each
 * marker is inflated from the selection screen's own marker layout, with the home icon used for
 * the home workspace page when either home-marker flag is set.
 */
package com.s22.launcher.appselect;

import android.content.Context;
import android.util.AttributeSet;

import com.s22.launcher.LauncherFlags;
import com.s22.launcher.PageIndicator;
import com.s22.launcher.PageIndicatorMarker;
import com.s22.launcher.PageMarkerIcon;
import com.s22launcher.galaxy.launcher.R;

import java.util.ArrayList;

public class AppsSelectPageIndicator extends PageIndicator {

    public AppsSelectPageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppsSelectPageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public final void addPageMarker(int pageIndex, PageMarkerIcon pageMarkerIcon, boolean showAnimation,
                              boolean isHomeWorkspace) {
        ArrayList markerElements = this.markers;
        // Clamps the insert position to 0..size so an out-of-range index appends or prepends, e.g.
        // with 3 markers index 7 becomes 3 and -1 becomes 0.
        pageIndex = Math.max(0, Math.min(pageIndex, markerElements.size()));
        PageIndicatorMarker pageIndicatorMarker;
        pageIndicatorMarker = (PageIndicatorMarker)
                layoutInflater.inflate(R.layout.app_selected_page_indicator_marker, this, false);
        if (isHomeWorkspace && (LauncherFlags.isHomeMarkerStyle || LauncherFlags.isHomeMarkerForced)) {
            pageIndicatorMarker.setMarkerDrawable(R.drawable.ic_pageindicator_home);
        } else {
            pageIndicatorMarker.setMarkerDrawable(pageMarkerIcon.iconResId);
        }
        markerElements.add(pageIndex, pageIndicatorMarker);
        // Re-applies the active marker because the insertion can shift existing markers to new
        // positions; count and layout are then refreshed from the new list size.
        setActiveMarker(activeMarkerIndex, showAnimation);
        updateMarkerCount(markerElements.size());
        updateLayout();
    }
}
