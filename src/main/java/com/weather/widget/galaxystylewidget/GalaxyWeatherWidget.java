package com.weather.widget.galaxystylewidget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The Galaxy-style weather widget; hostContext is the context of the screen that holds it.
 */
public class GalaxyWeatherWidget extends FrameLayout {
    public final Context hostContext;

    public GalaxyWeatherWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The same context the view was created with.
        hostContext = context;
    }
}
