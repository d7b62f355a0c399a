/*
 * Scales a view uniformly while an animator runs, blending between two fixed scales.
 */
package com.s22.launcher;

import android.animation.ValueAnimator;
import android.view.View;

public final class ScaleAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final float fromScale;
    public final View view;
    public final float toScale;

    public ScaleAnimatorListener(View dragView, float f, float f2) {
        this.view = dragView;
        this.fromScale = f;
        this.toScale = f2;
    }

    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        View dragView = this.view;
        // Linear blend: going from 1.0 to 1.2, an animated value of 0.5 gives 1.1. When
        // LauncherFlags.cancelOnDetach is set, a view that is no longer attached stops the
        // animation.
        float floatValue = this.fromScale + (((Float) valueAnimator.getAnimatedValue()).floatValue() * (this.toScale - this.fromScale));
        dragView.setScaleX(floatValue);
        dragView.setScaleY(floatValue);
        if (LauncherFlags.cancelOnDetach && !dragView.isAttachedToWindow()) {
            valueAnimator.cancel();
        }
    }
}
