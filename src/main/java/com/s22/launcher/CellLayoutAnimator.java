/*
 * Moves a cell layout child by linear interpolation from its old pixel position to a new one on
 * each animation frame.
 */
package com.s22.launcher;

import android.animation.ValueAnimator;
import android.view.View;

public final class CellLayoutAnimator implements ValueAnimator.AnimatorUpdateListener {
        public final CellLayout.LayoutParams params;
        public final int startX;
        public final int endX;
        public final int startY;
        public final int endY;
        public final View view;

        public CellLayoutAnimator(CellLayout.LayoutParams params, int oldX, int newX, int oldY, int newY, View view) {
            this.params = params;
            this.startX = oldX;
            this.endX = newX;
            this.startY = oldY;
            this.endY = newY;
            this.view = view;
        }

        @Override
        public final void onAnimationUpdate(ValueAnimator animation) {
            // The animated value must be a Float fraction, normally between 0 and 1.
            final float percent = (Float) animation.getAnimatedValue();
            // Linear interpolation that truncates to int: with startX 100, endX 300 and fraction
            // 0.25, x = 100 * 0.75 + 300 * 0.25 = 150.
            params.x = (int) (this.startX * (1f - percent) + this.endX * percent);
            params.y = (int) (this.startY * (1f - percent) + this.endY * percent);
            // Changing the layout params has no effect on screen until a layout pass, so one is
            // requested on every frame.
            this.view.requestLayout();
        }
    }
