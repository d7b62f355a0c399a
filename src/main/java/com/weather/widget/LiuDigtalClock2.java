package com.weather.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The weather widget's default clock style.
 */
public class LiuDigtalClock2 extends LiuDigtalClock {
    public LiuDigtalClock2(Context context, AttributeSet attrs) {
        // Uses the base layout, weather_digital_clock.
        super(context, attrs);
    }
}
