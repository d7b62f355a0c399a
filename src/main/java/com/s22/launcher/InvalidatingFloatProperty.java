/*
 * Spring-animation property that reads and writes a SpringScaleHolder's position.
 */
package com.s22.launcher;

import androidx.dynamicanimation.animation.FloatPropertyCompat;

public final class InvalidatingFloatProperty extends FloatPropertyCompat {
    public InvalidatingFloatProperty(String str) {
        super(str);
    }

    @Override
    public final float getValue(Object holder) {
        return ((SpringScaleHolder) holder).position;
    }

    /**
     * Invalidating the target after each write makes it redraw with the new position on every
     * spring frame.
     */
    @Override
    public final void setValue(Object holder, float scale) {
        ((SpringScaleHolder) holder).position = scale;
        ((SpringScaleHolder) holder).target.invalidate();
    }
}
