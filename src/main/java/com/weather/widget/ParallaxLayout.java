package com.weather.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stacks the weather date widget's backdrop layers; each child is one ImageView layer.
 */
public class ParallaxLayout extends FrameLayout {
    /**
     * Adds no behaviour of its own; the layers draw in child order, with the last child on top.
     */
    public ParallaxLayout(Context context) {
        super(context);
    }

    public ParallaxLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
