/*
 * Animator listener that first runs an optional end action when an animation finishes, then
 * follows up on the DragLayer according to mode. Mode 0 clears the layer's animated view. Mode 1
 * builds a new 150 ms animator from 0 to 1, stores it in the layer's fadeOutAnimator with fresh
 * update and end listeners, and starts it. Any other mode stops after the end action.
 */
package com.s22.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

public final class AnimationEndCallback extends AnimatorListenerAdapter
{

    public final DragLayer layer;
    public final Runnable endAction;
    public final int mode;

    public AnimationEndCallback(DragLayer dragLayer, Runnable runnable, int theMode)
    {

        super();
        layer = dragLayer;
        endAction = runnable;
        mode = theMode;

    }

    public final void onAnimationEnd(Animator animator)
    {
        if (endAction != null)
        {
            // The end action runs before any mode-specific work, so it sees the layer before its
            // animated view is cleared or the fade begins.
            endAction.run();
        }
        final DragLayer dragLayer = layer;
        switch (mode)
        {
        case 0:
        {
            layer.clearAnimatedView();
            return;
        }
        case 1:
        {
            final int animationEnd = DragLayer.ANIMATION_END_DISAPPEAR;
            dragLayer.fadeOutAnimator = new ValueAnimator();
            dragLayer.fadeOutAnimator.setDuration(150L);
            dragLayer.fadeOutAnimator.setFloatValues(new float[]{
                    0.0F, 1.0F
            });
            dragLayer.fadeOutAnimator.removeAllUpdateListeners();
            dragLayer.fadeOutAnimator.addUpdateListener(new AnimatorUpdateSwitch(dragLayer, 3));
            dragLayer.fadeOutAnimator.addListener(new AnimationEndListener(dragLayer, 2));
            dragLayer.fadeOutAnimator.start();
            return;
        }
        }
    }
}
