package com.s22.launcher;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.view.View;

/**
 * Fades one view to a target alpha.
 */
public final class AlphaAnimator {
    public final View view;

    public AlphaAnimator(View view) {
        this.view = view;
    }

    public void setTargetAlpha(float alpha) {
        // TODO(part A)
    }

    public void setDuration(long duration) {
    }

    public void setInterpolator(TimeInterpolator interpolator) {
    }

    public void addListener(Animator.AnimatorListener listener) {
    }

    public void start() {
    }

    public void cancel() {
    }
}
