/*
 * Creates animators that all share one static AnimatorTracker listener, so every animator built
 * here reports to the same object. createFloatAnimator and createHolderAnimator also construct a
 * FrameSyncAnimatorListener with the animator and its target view. createSet and
 * createValueAnimator have no view and skip that step. None of these set a duration or start the
 * animator; callers do that.
 */
package com.s22.launcher;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;

import java.util.HashSet;

public abstract class AnimatorUtils {

    public static final HashSet activeAnimators = new HashSet();
    public static final AnimatorTracker listener = new AnimatorTracker();

    public static AnimatorSet createSet() {
        AnimatorSet set = new AnimatorSet();
        set.addListener(listener);
        return set;
    }

    public static ObjectAnimator createFloatAnimator(View view, String prop, float... values) {
        ObjectAnimator obj = new ObjectAnimator();
        obj.setTarget(view);
        // ObjectAnimator resolves prop as a property name, so the view needs a matching setter;
        // "alpha", for example, uses setAlpha.
        obj.setPropertyName(prop);
        obj.setFloatValues(values);
        obj.addListener(listener);
        new FrameSyncAnimatorListener(obj, view);
        return obj;
    }

    public static ValueAnimator createValueAnimator(float... objects) {
        ValueAnimator va = new ValueAnimator();
        va.setFloatValues(objects);
        va.addListener(listener);
        return va;
    }

    public static ObjectAnimator createHolderAnimator(View view, PropertyValuesHolder... holders) {
        ObjectAnimator obj = new ObjectAnimator();
        obj.setTarget(view);
        obj.setValues(holders);
        obj.addListener(listener);
        new FrameSyncAnimatorListener(obj, view);
        return obj;
    }
}
