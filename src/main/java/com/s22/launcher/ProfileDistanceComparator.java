package com.s22.launcher;

import android.graphics.PointF;

import java.util.Comparator;

/**
 * Orders the grid's anchor profiles nearest first by their distance to the device's point.
 */
public final class ProfileDistanceComparator implements Comparator<TouchAnchor> {
    private final PointF point;

    public ProfileDistanceComparator(AppGridConfig config, PointF point) {
        this.point = point;
    }

    @Override
    public int compare(TouchAnchor a, TouchAnchor b) {
        // The distance difference is truncated to int, so anchors less than one unit apart compare
        // as equal.
        return (int) (AppGridConfig.distance(point, a.position) - AppGridConfig.distance(point, b.position));
    }
}
