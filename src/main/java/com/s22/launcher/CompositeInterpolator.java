/*
 * Time curve made by passing the input through an InvertedInterpolator that wraps
 * BaseInterpolator(0.35), then through a DecelerateInterpolator with factor 3.
 */
package com.s22.launcher;

import android.animation.TimeInterpolator;
import android.view.animation.DecelerateInterpolator;

public final class CompositeInterpolator implements TimeInterpolator {
    public final DecelerateInterpolator decelerate;
    public final InvertedInterpolator interpolator;

    public CompositeInterpolator() {
        InvertedInterpolator invertedInterpolator = new InvertedInterpolator();
        invertedInterpolator.baseInterpolator = new BaseInterpolator(0.35f);
        this.interpolator = invertedInterpolator;
        this.decelerate = new DecelerateInterpolator(3.0f);
    }

    @Override // android.animation.TimeInterpolator
    public final float getInterpolation(float interpolation) {
        // With factor 3 the outer stage computes 1 - (1 - x)^6, so an inner result of 0.5 becomes
        // about 0.984.
        return this.decelerate.getInterpolation(this.interpolator.getInterpolation(interpolation));
    }
}
