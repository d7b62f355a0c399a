/*
 * Drives the fade of one drag outline in a CellLayout: on each animator frame it writes the
 * animated value into that outline's slot of the layout's alpha array and redraws only that
 * outline's rectangle, or cancels the animator once the holder's bitmap is gone.
 */
package com.s22.launcher;

import android.animation.ValueAnimator;

public final class CellLayoutAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final CellLayout layout;
    public final ReorderPreviewHolder holder;
    public final int index;

    public CellLayoutAnimationListener(final CellLayout layout, final ReorderPreviewHolder holder, final int index) {
        this.layout = layout;
        this.holder = holder;
        this.index = index;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator valueAnimator) {
        if (holder.bitmap != null) {
            CellLayout.getDragOutlineAlphas(this.layout)[this.index] = (float) valueAnimator.getAnimatedValue();
            this.layout.invalidate(CellLayout.getDragOutlines(this.layout)[this.index]);
            return;
        }
        valueAnimator.cancel();
    }
}
