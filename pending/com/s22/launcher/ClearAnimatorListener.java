/*
 * Animator listener that, for type 0, drops the holder's active preview once the animation ends at
 * value 0. Other types do nothing on end.
 */
package com.s22.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

public final class ClearAnimatorListener extends AnimatorListenerAdapter
{
	public final ReorderPreviewHolder owner;
	public final int type;
	
	public ClearAnimatorListener(ReorderPreviewHolder owner, int type)
	{
		this.type = type;
		this.owner = owner;
	}
	
	@Override
	public final void onAnimationEnd(Animator animation)
	{
		switch (type)
		{
			case 0:
				// Type 0 must be attached to a ValueAnimator whose animated value is a Float, or
				// these casts throw.
				float currentValue = ((Float) ((ValueAnimator) animation).getAnimatedValue()).floatValue();
				if (currentValue == 0f) {
					owner.activePreview = null;
				}
				break;
			default:
				break;
		}
	}
}
