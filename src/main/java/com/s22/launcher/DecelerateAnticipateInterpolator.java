/*
 * Two-stage timing curve: the fraction first passes through a BaseInterpolator built with 0.13,
 * and that output is then eased by a decelerate curve of factor 0.75.
 */
package com.s22.launcher;

import android.animation.TimeInterpolator;
import android.view.animation.DecelerateInterpolator;

public final class DecelerateAnticipateInterpolator implements TimeInterpolator {
	public final DecelerateInterpolator decelerate = new DecelerateInterpolator(0.75f);
	public final BaseInterpolator anticipate = new BaseInterpolator(0.13f);

	@Override
	public float getInterpolation(float factor) {
		return decelerate.getInterpolation(anticipate.getInterpolation(factor));
	}
}
