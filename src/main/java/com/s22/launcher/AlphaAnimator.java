package com.s22.launcher;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.view.View;

/**
 * Fades one view to a target alpha.
 */
public final class AlphaAnimator {
    public final View view;
    private final ObjectAnimator animator;

    public AlphaAnimator(View view) {
        this.view = view;
        // With one value the fade starts from the view's alpha when it starts.
        this.animator = ObjectAnimator.ofFloat(view, View.ALPHA, view.getAlpha());
    }

    /**
     * Replaces the values with a single one, so each start fades from the view's alpha at that
     * moment to this value.
     */
    public void setTargetAlpha(float alpha) {
        animator.setFloatValues(alpha);
    }

    public void setDuration(long duration) {
        animator.setDuration(duration);
    }

    public void setInterpolator(TimeInterpolator interpolator) {
        animator.setInterpolator(interpolator);
    }

    public void addListener(Animator.AnimatorListener listener) {
        animator.addListener(listener);
    }

    public void start() {
        animator.start();
    }

    /**
     * Stops at the current alpha. Listeners get onAnimationCancel, then onAnimationEnd.
     */
    public void cancel() {
        animator.cancel();
    }
}
