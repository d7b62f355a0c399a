package app.anim;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Animation set up by {@link FabAnimationController}; applying or resetting it is not supported.
 */
public final class ButtonScaleAnimation extends Animation {

    /**
     * The controller is not stored; the instance only carries interpolator and duration settings.
     */
    public ButtonScaleAnimation(final FabAnimationController fabAnimationController) {
    }

    @Override
    public void applyTransformation(final float interpolatedTime, final Transformation t) {
        // Always throws, so running this animation on a view fails at the first frame.
        throw null;
    }

    @Override
    public void reset() {
        super.reset();
        // The parent reset runs first, then this always throws, including from Animation's own
        // constructor path if it calls reset.
        throw null;
    }
}
