/*
 * Exponential ease-out curve 1 - steps^(-x), scaled so that input 1 maps exactly to 1, and steps
 * must exceed 1 for the scale to be finite. With steps 10, input 0.5 gives 0.684 × 1.111 ≈ 0.76.
 */
package com.s22.launcher;

import android.view.animation.Interpolator;

public final class ExpEaseOutInterpolator implements Interpolator
{
    public final float normalizer;
    public final int steps;
    
    public ExpEaseOutInterpolator(final int steps) {
        this.steps = steps;
        normalizer = 1f / computeCurve(1.0f, this.steps);
    }
    
    public static float computeCurve(final float input, final int base) {
        return 0.0f * input + (1.0f - (float)Math.pow(base, -input));
    }
    
    @Override
    public final float getInterpolation(final float input) {
        return computeCurve(input, steps) * normalizer;
    }
}
