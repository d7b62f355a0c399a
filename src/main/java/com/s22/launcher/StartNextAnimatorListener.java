/*
 * Chains animations: when one ends, the given AnimatorSet starts, if there is one. Every mode
 * starts the next set before the adapter's end handler runs.
 */
package com.s22.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;

public final class StartNextAnimatorListener extends
		AnimatorListenerAdapter {
	
	public final int mode;
	public final AnimatorSet nextSet;

	public StartNextAnimatorListener(AnimatorSet set, int mode) {
		this.mode = mode;
		nextSet = set;
	}

	@Override
	public final void onAnimationEnd(Animator animation) {
		// The mode does not change behavior, and a null set simply ends the chain.
		switch (mode) {
        case 0:
            if (nextSet != null) {
            	nextSet.start();
            }
            super.onAnimationEnd(animation);
            break;
        case 1:
            if (nextSet != null) {
            	nextSet.start();
            }
            super.onAnimationEnd(animation);
            break;
        default:
            if (nextSet != null) {
                nextSet.start();
            }
            super.onAnimationEnd(animation);
        }
	}
}
