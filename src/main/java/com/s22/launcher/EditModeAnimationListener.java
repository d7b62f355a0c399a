/*
 * Animation listener that, when the observed animation starts, starts a second stored animation on
 * the tab host's indicator view so both run together. End and repeat events are ignored.
 */
package com.s22.launcher;

import android.view.animation.Animation;

public final class EditModeAnimationListener implements Animation.AnimationListener
{
	public final EditModeTabHost host;
	public final Animation anim;
	
	public EditModeAnimationListener(EditModeTabHost host, Animation anim)
	{
		this.host = host;
		this.anim = anim;
	}
	
	@Override
	public final void onAnimationEnd(Animation animation)
	{
	
	}
	
	@Override
	public final void onAnimationRepeat(Animation animation)
	{
	
	}
	
	@Override
	public final void onAnimationStart(Animation animation)
	{
		// Skipped when no animation was given or the host has no indicator view.
		if (this.anim != null && this.host.indicatorView != null) {
			this.host.indicatorView.startAnimation(this.anim);
		}
	}
}
