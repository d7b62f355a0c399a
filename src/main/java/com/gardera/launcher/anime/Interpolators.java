package com.gardera.launcher.anime;

import android.animation.TimeInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

/**
 * Shared interpolators of the drag and popup animations. A drop onto a target moves like the
 * folder drops do (decelerating in, the view's alpha fading out accelerating).
 */
public final class Interpolators {

    public static final TimeInterpolator LINEAR = new LinearInterpolator();

    public static final TimeInterpolator DEACCEL = new DecelerateInterpolator();

    public static final TimeInterpolator decelerate15 = new DecelerateInterpolator(1.5f);

    /**
     * Factor 2 slows down harder than DEACCEL (factor 1) or decelerate15 (factor 1.5).
     */
    public static final TimeInterpolator DROP_MOVE = new DecelerateInterpolator(2.0f);

    /**
     * Starts slow and speeds up, so the view stays visible early in the move.
     */
    public static final TimeInterpolator DROP_FADE = new AccelerateInterpolator(2.0f);

    private Interpolators() {
    }
}
