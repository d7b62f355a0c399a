/*
 * Decelerating time curve scaled so that input 0 maps to 0 and input 1 maps to 1; with factor 1,
 * input 0.5 gives (1 - 1/1.5) / (1 - 1/2) ≈ 0.667.
 */
package com.s22.launcher;

import android.animation.TimeInterpolator;

public final class BaseInterpolator implements TimeInterpolator {
    public final float factor;

    public BaseInterpolator(float factor) {
        this.factor = factor;
    }

    public final float getInterpolation(float input) {
        float focal = this.factor;
        input += focal;
        return (1.0F - focal / input) / (1.0F - focal / (focal + 1.0F));
    }
}
