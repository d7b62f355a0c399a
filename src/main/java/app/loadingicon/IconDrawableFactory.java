/*
 * Thin wrappers for building themed adaptive icon layers. DrawableCompat.wrap lets DrawableCompat
 * tinting work on the result, the float inset is a fraction of the bounds on each side, and
 * AdaptiveIconDrawable takes the background first and then the foreground.
 */
package app.loadingicon;

import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;

import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Builds the layers of a themed adaptive icon.
 */
public final class IconDrawableFactory {

    public static Drawable wrapDrawable(Drawable drawable) {
        return DrawableCompat.wrap(drawable);
    }

    public static Drawable insetDrawable(Drawable drawable, float inset) {
        return new InsetDrawable(drawable, inset);
    }

    public static Drawable createLayered(Drawable background, Drawable foreground) {
        return new AdaptiveIconDrawable(background, foreground);
    }
}
