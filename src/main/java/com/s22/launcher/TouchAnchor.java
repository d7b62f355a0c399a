/*
 * Plain holder that pairs a scale factor with a point; both fields are mutable and start unset.
 */
package com.s22.launcher;

import android.graphics.PointF;

public final class TouchAnchor {
    public float scale;
    public PointF position;
}
