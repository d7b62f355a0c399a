package com.s22.launcher;

import android.animation.TimeInterpolator;

/**
 * The base curve mirrored: input t gives 1 - base(1 - t), so an ease-out base becomes an ease-in.
 */
public final class InvertedInterpolator implements TimeInterpolator {
    public BaseInterpolator baseInterpolator;

    @Override
    public float getInterpolation(float input) {
        // Both ends map to ends. With base(t) = 1 - (1 - t)², input 0.5 gives 1 - 0.75 = 0.25.
        return 1.0f - baseInterpolator.getInterpolation(1.0f - input);
    }
}
