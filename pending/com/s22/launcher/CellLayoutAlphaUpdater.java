/*
 * Progress callback that sets a cell layout's background alpha to a weighted sum of its two
 * progress values.
 */
package com.s22.launcher;

public final class CellLayoutAlphaUpdater extends ProgressCallback
{
	public final CellLayout layout;
	public final float xWeight;
	public final float yWeight;
	
	public CellLayoutAlphaUpdater(CellLayout layout, float xWeight, float yWeight)
	{
		this.layout = layout;
		this.xWeight = xWeight;
		this.yWeight = yWeight;
	}
	
	@Override
	public final void applyProgress(float xProgress, float yProgress)
	{
		// Example: weights 0.5 and 0.5 with progress 1 and 0 give alpha 0.5. Nothing clamps the
		// sum here.
		this.layout.setBackgroundAlpha((this.xWeight * xProgress) + (this.yWeight * yProgress));
	}
}
