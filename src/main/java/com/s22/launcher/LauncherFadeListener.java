/*
 * An animator update listener that fades two views together through the launcher. Mode 0 applies
 * the animated value as alpha and casts the second view to AppsCustomizeTabHost, so the launcher's
 * overload for that type is used. Every other mode applies one minus the value to both views,
 * which runs the fade in reverse.
 */
package com.s22.launcher;

import android.animation.ValueAnimator;
import android.view.View;

public final class LauncherFadeListener implements ValueAnimator.AnimatorUpdateListener {
    
	public final View secondView;
	public final Launcher launcher;
    public final View firstView;
    public final int mode;

	public LauncherFadeListener(final Launcher launcher, final View firstView, final View secondView, final int mode) {
		super();
		this.mode = mode;
		this.launcher = launcher;
		this.firstView = firstView;
		this.secondView = secondView;
	}

    @Override
    public final void onAnimationUpdate(final ValueAnimator animator) {
        
        final View firstView = this.firstView;
        final View secondView = this.secondView;
        float alpha = 0F;

        switch(this.mode) {
            case 0:
                if (animator == null) {
                    throw new RuntimeException("animation is null");
                }
                // A ClassCastException follows if the animated value is not a Float.
                alpha = (float) (Float)animator.getAnimatedValue();
                launcher.setViewAlpha(firstView, alpha);
                launcher.setViewAlpha((AppsCustomizeTabHost) secondView, alpha);
                return;
            
            default:
                alpha = 1.0f - (Float) animator.getAnimatedValue();
                launcher.setViewAlpha(firstView, alpha);
                launcher.setViewAlpha(secondView, alpha);
        }
    }
}
