package app.anim;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

/**
 * Holds one shared preset interpolator, built once when the class loads.
 */
public abstract class InterpolatorHolder {

    public static final FastOutSlowInInterpolator interpolator;

    static {
        // The linear and decelerate interpolators are created but not kept.
        new LinearInterpolator();
        // Every ButtonScaleAnimation made by FabAnimationController uses this same instance.
        interpolator = new FastOutSlowInInterpolator();
        new DecelerateInterpolator();
    }

}
