package com.s22.launcher;

import android.animation.ValueAnimator;

/**
 * Maps the folder background animator's 0 to 1 fraction to its size scale (targetScale) and its
 * shade scale (scale), each from its start value to its end value.
 */
public final class BackgroundScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final FolderIconBackground background;
    public final float endTargetScale;
    public final float startTargetScale;
    public final float endScale;
    public final float startScale;

    /**
     * Each end value comes before its start value.
     */
    public BackgroundScaleUpdateListener(FolderIconBackground background, float endTargetScale,
            float startTargetScale, float endScale, float startScale) {
        this.background = background;
        this.endTargetScale = endTargetScale;
        this.startTargetScale = startTargetScale;
        this.endScale = endScale;
        this.startScale = startScale;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float fraction = animation.getAnimatedFraction();
        // Linear in the fraction. Example: start 1, end 1.2 at fraction 0.5 gives 1.1.
        background.targetScale = startTargetScale + (endTargetScale - startTargetScale) * fraction;
        background.scale = startScale + (endScale - startScale) * fraction;
        // Rebuilt after both scales are set, so the clip matches this frame.
        background.updateClipPath();
    }
}
