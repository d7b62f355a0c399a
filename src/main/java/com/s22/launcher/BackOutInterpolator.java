/*
 * Overshooting ease-out curve: it maps 0 to 0 and 1 to 1, rising past 1 shortly before the end by
 * an amount set by tension.
 */
package com.s22.launcher;

import android.view.animation.Interpolator;

public final class BackOutInterpolator implements Interpolator {
    public float tension = 1.3f;
	@Override
	public float getInterpolation(float factor) {
		factor -= 1.0f;
		return factor * factor * ((tension + 1) * factor + tension) + 1.0f;
	}

}
