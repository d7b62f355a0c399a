/*
 * Routes one animation-update callback to one of several view kinds, chosen by the mode number.
 * Modes 0 and 2 only request a layout. Mode 3 fades a drag layer scrim against the animated value,
 * and every other mode, 1 included, sets the workspace background alpha.
 */
package com.s22.launcher;

import android.animation.ValueAnimator;

public final class AnimatorUpdateSwitch implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final Object target;

    public AnimatorUpdateSwitch(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        switch (this.mode) {
            // Modes 0 and 2 ignore the animated value.
            case 0: ((WidgetResizeFrame)this.target).requestLayout(); break;
            case 2: ((RequestLayoutView)this.target).requestLayout(); break;
            case 3:
                // The scrim is the inverse of the animated value: 0.25 gives alpha 0.75, so the
                // scrim fades out as the value rises to 1.
                float alpha = 1.0f - (Float) animation.getAnimatedValue();
                ((DragLayer)this.target).scrim.setAlpha(alpha);
                break;
            default:
                final float backgroundAlpha = (Float) animation.getAnimatedValue();
                ((Workspace)this.target).setBackgroundAlpha(backgroundAlpha);
                break;
        }
    }
}
