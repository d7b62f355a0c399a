/*
 * Exposes one shared DefaultResetter instance, built in a static initializer that runs once when
 * the class is first loaded and then shared by every reader of helper.
 */
package app.animation;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import app.iconreset.DefaultResetter;

public abstract class Interpolators2 {
    public static final DefaultResetter helper;

    static {
        new LinearInterpolator();
        new DecelerateInterpolator();
        new AccelerateDecelerateInterpolator();
        helper = new DefaultResetter();
    }
}
