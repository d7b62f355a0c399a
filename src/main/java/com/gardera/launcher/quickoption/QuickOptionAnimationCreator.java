/*
 * Holds one shared cubic-bezier interpolator with control points (0.22, 0.25) and (0, 1) for
 * callers to reuse.
 */
package com.gardera.launcher.quickoption;

import android.view.animation.Interpolator;

import androidx.core.view.animation.PathInterpolatorCompat;

class QuickOptionAnimationCreator {

    public static final Interpolator interpolator = PathInterpolatorCompat.create(0.22f, 0.25f, 0f, 1f);

    public QuickOptionAnimationCreator() {
    }
}
