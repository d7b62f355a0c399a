/*
 * Animator listener that switches the button to a hardware layer while animating and back to a
 * software layer when done. Mode 0 drives a hide: it sets the owner's animating flag at start,
 * shows the button, then at end marks it GONE and clears the flag. Any other mode shows the button
 * at start and at end only restores the layer, leaving it visible.
 */
package app.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class FabAnimatorListener extends AnimatorListenerAdapter {

    public final FabAnimationController owner;
    public final int mode;

    public FabAnimatorListener(FabAnimationController owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animator animation) {

        switch (mode) {
            case 0:
                // The button is made visible even for a hide so the animation can be seen running.
                owner.animating = true;
                owner.button.setVisibility(View.VISIBLE);
                owner.button.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                break;
            default:
                owner.button.setVisibility(View.VISIBLE);
                owner.button.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                break;
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {

        switch (mode) {
            case 0:
                // The flag is cleared before the button goes GONE, so checks of animating see
                // false from then on.
                owner.animating = false;
                final View button = owner.button;
                button.setVisibility(View.GONE);
                button.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                break;
            default:
                super.onAnimationEnd(animation);
                owner.button.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                break;
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

        switch (mode) {
            case 0:
                // Cancel clears the flag but leaves visibility and layer as they are; Animator
                // also calls onAnimationEnd after a cancel, which then hides the button.
                owner.animating = false;
                break;
            default:
                super.onAnimationCancel(animation);
                break;
        }
    }
}
