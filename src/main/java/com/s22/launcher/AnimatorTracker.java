/*
 * Keeps the shared AnimatorUtils.activeAnimators collection in step with animators this listener
 * is attached to: an animator is added on start and removed on end or cancel, and repeats change
 * nothing.
 */
package com.s22.launcher;

import android.animation.Animator;

public final class AnimatorTracker implements Animator.AnimatorListener {
    @Override
    public final void onAnimationCancel(Animator animator) {
        AnimatorUtils.activeAnimators.remove(animator);
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        AnimatorUtils.activeAnimators.remove(animator);
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        AnimatorUtils.activeAnimators.add(animator);
    }
}
