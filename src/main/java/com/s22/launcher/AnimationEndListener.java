package com.s22.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.drawable.Drawable;

/**
 * One end-of-animation listener serving several targets; kind chooses the step run at the end.
 * Kind 2: the drag layer's dropped view has faded out and is cleared.
 * Kind 7: the icon whose placeholder tint faded out drops its colour filter.
 */
public final class AnimationEndListener extends AnimatorListenerAdapter {
    public final Object target;
    public final int kind;

    public AnimationEndListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // target must be the type its kind expects, or the cast throws. Any other kind does
        // nothing. This also runs after a cancel, since a cancel ends the animation.
        switch (kind) {
            case 2:
                ((DragLayer) target).clearAnimatedView();
                break;
            case 7:
                ((Drawable) target).setColorFilter(null);
                break;
            default:
                break;
        }
    }
}
