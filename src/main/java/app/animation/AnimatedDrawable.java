package app.animation;

import android.graphics.drawable.Drawable;

/**
 * A drawable drawn from animated values: an animator writes each value into its slot, then
 * invalidates the drawable.
 */
public abstract class AnimatedDrawable extends Drawable {
    public float[] values;
}
