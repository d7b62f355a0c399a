/*
 * Flings a view with decaying velocity while it fades out. Each frame moves the bounds by velocity
 * times elapsed time, applies the result as the view's translation, sets alpha from a decelerating
 * curve, then scales the velocity down by a fixed friction factor.
 */
package com.s22.launcher;

import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;

public final class DecelerateMoveAnimator implements ValueAnimator.AnimatorUpdateListener {
    public final View view;
    /**
     * The velocity is in pixels per second and is changed in place, so the caller's PointF changes
     * as well.
     */
    public final PointF velocity;
    /**
     * The left and top of the rectangle are the running translation and are changed in place, like
     * the velocity.
     */
    public final Rect bounds;
    public long lastTime;
    public final float friction;
    public final DecelerateInterpolator interpolator = new DecelerateInterpolator(0.75f);

    public DecelerateMoveAnimator(View view, PointF v, Rect b, long t, float f) {
        this.view = view;
        this.velocity = v;
        this.bounds = b;
        this.lastTime = t;
        // The friction factor scales with screen density: density 2 and f 0.02 give 1 - 0.04 =
        // 0.96 per frame.
        this.friction = 1f - view.getResources().getDisplayMetrics().density * f;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        final float val = (Float) animation.getAnimatedValue();
        final long time = AnimationUtils.currentAnimationTimeMillis();
        // Elapsed milliseconds are turned into seconds: at 500 px/s, 16 ms moves 8 px. The int
        // cast drops the fractional part on every frame.
        this.bounds.left = (int)(this.bounds.left + this.velocity.x*(time - this.lastTime)/1000f);
        this.bounds.top = (int)(this.bounds.top + this.velocity.y*(time - this.lastTime)/1000f);
        this.view.setTranslationX(this.bounds.left);
        this.view.setTranslationY(this.bounds.top);
        // As the animated value goes from 0 to 1, alpha falls from 1 to 0, dropping fastest at the
        // start because of the decelerate curve.
        this.view.setAlpha(1f -
                interpolator.getInterpolation(val));
        // The velocity decays once per frame, not per unit of time, so a higher frame rate slows
        // the view sooner.
        this.velocity.x *= this.friction;
        this.velocity.y *= this.friction;
        // The timestamp is saved so the next frame measures only its own interval.
        this.lastTime = time;
    }
}
