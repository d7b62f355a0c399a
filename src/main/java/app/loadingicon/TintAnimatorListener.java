/*
 * Animator update listener that tints a drawable with one fixed color, taking the alpha from each
 * animated value. Animating from 0 to 255 fades the tint in over the drawable's drawn pixels.
 */
package app.loadingicon;

import android.animation.ValueAnimator;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.ColorUtils;

public final class TintAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final Drawable drawable;
    public final int tintColor;

    public TintAnimatorListener(Drawable d, int color) {
        this.tintColor = color;
        this.drawable = d;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Integer values within 0..255, the range the alpha setter
        // accepts.
        int alpha = ((Integer) animation.getAnimatedValue()).intValue();
        int combinedColor = ColorUtils.setAlphaComponent(tintColor, alpha);
        // SRC_ATOP paints the color only where the drawable already has pixels, keeping its shape.
        PorterDuffColorFilter filter = new PorterDuffColorFilter(combinedColor, PorterDuff.Mode.SRC_ATOP);
        drawable.setColorFilter(filter);
    }
}
