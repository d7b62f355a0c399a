/*
 * Adapts a ValueAnimator to onProgress, passing 1 minus the animated Float and the value itself;
 * for example, 0.25 gives (0.75, 0.25).
 */
package com.s22.launcher;

import android.animation.ValueAnimator;

public abstract class ProgressAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        float value = (Float) animator.getAnimatedValue();
        onProgress(1.0f - value, value);
    }

    public abstract void onProgress(float notProgress, float progress);

}
