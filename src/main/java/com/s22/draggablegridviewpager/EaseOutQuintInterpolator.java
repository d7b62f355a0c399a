/*
 * An ease-out quintic curve computed as (input - 1)^5 + 1, so motion starts fast and settles at
 * the end. Every variant returns this same value. For example, input 0 gives 0, 0.5 gives 1 -
 * 0.03125 = 0.96875, and 1 gives 1.
 */
package com.s22.draggablegridviewpager;

import android.view.animation.Interpolator;

public final class EaseOutQuintInterpolator implements Interpolator {
    public final int variant;

    public EaseOutQuintInterpolator(int variant) {
        this.variant = variant;
    }

    @Override
    public final float getInterpolation(float input) {
        switch (this.variant) {
            case 0:
                float t = input - 1.0F;
                return t * t * t * t * t + 1.0F;
            case 1:
                t = input - 1.0F;
                return t * t * t * t * t + 1.0F;
            case 2:
                t = input - 1.0F;
                return t * t * t * t * t + 1.0F;
            default:
                t = input - 1.0F;
                return t * t * t * t * t + 1.0F;
        }
    }
}
