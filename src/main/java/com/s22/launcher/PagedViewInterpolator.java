/*
 * Interpolator that adds a fixed head start to the incoming fraction, capped at 1, so a page
 * scroll continues from the point its elapsed time implies.
 */
package com.s22.launcher;

import android.animation.TimeInterpolator;
import android.view.animation.AnimationUtils;

public final class PagedViewInterpolator implements TimeInterpolator
{
	public final PagedView pagedView;
	public float progress;
	public final long startTime;
	public int frameCount;
	
	public PagedViewInterpolator(PagedView pagedView, long now)
	{
		this.pagedView = pagedView;
		this.frameCount = -1;
		this.startTime = now;
	}
	
	@Override
	public final float getInterpolation(float t)
	{
		// The first call only advances frameCount. The second turns elapsed time since startTime
		// into a fraction of the scroll duration, capped at 0.5; for example, 100 ms of a 400 ms
		// scroll gives 0.25. Later calls reuse that value.
		int i = this.frameCount;
		if (i < 0)
		{
			this.frameCount = i + 1;
		}
		else if (i == 0)
		{
			this.progress = Math.min(0.5f, (float) (AnimationUtils.currentAnimationTimeMillis() - this.startTime) / PagedView.getScrollDuration(pagedView));
			this.frameCount++;
		}
		return Math.min(1.0f, t + this.progress);
	}
}
