/*
 * Creates animators and keeps each one in a shared set from creation until it ends or is
 * cancelled, through one shared listener that removes it.
 */
package com.s22.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

import java.util.HashSet;

/**
 * Makes the home screen's animators and keeps the ones running in {@link #sAnimators} until they
 * end or are cancelled.
 */
public final class AnimatorFactory {

    /**
     * Strong references to the tracked animators; being a set, an animator tracked twice is held
     * once, and one removal takes it out.
     */
    public static final HashSet<Animator> sAnimators = new HashSet<>();

    /** Takes a finished animator out of {@link #sAnimators}. */
    public static final Animator.AnimatorListener sEndListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            sAnimators.remove(animation);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            sAnimators.remove(animation);
        }
    };

    private AnimatorFactory() {
    }

    /**
     * Adds to the set before returning, and returns the same typed object so callers can keep
     * configuring it.
     */
    private static <T extends Animator> T track(T animator) {
        sAnimators.add(animator);
        animator.addListener(sEndListener);
        return animator;
    }

    public static AnimatorSet createAnimatorSet() {
        return track(new AnimatorSet());
    }

    public static ValueAnimator create(float... values) {
        return track(ValueAnimator.ofFloat(values));
    }

    /**
     * Both float factories are aliases of create, so their animators are tracked the same way.
     */
    public static ValueAnimator createValueAnimator(float... values) {
        return create(values);
    }

    public static ValueAnimator ofFloat(float... values) {
        return create(values);
    }

    public static ObjectAnimator ofFloat(View target, String propertyName, float... values) {
        return track(ObjectAnimator.ofFloat(target, propertyName, values));
    }
}
