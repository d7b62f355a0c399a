package com.gardera.launcher.util;

import android.util.FloatProperty;
import android.view.View;

/**
 * Properties the home-screen animations drive.
 */
public final class LauncherAnimUtils {

    /**
     * Matches the name of View's alpha property, for animators that look a property up by name.
     */
    public static final String VIEW_ALPHA = "alpha";

    /** Scales a view on both axes at once. */
    public static final FloatProperty<View> SCALE_PROPERTY = new FloatProperty<View>("scale") {
        @Override
        public Float get(View view) {
            // Reads only the X scale; the setter always keeps X and Y equal.
            return view.getScaleX();
        }

        @Override
        public void setValue(View view, float value) {
            view.setScaleX(value);
            view.setScaleY(value);
        }
    };

    private LauncherAnimUtils() {
    }
}
