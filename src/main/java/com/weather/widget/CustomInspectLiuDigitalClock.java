package com.weather.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The digital clock as laid out in the weather date widget (its second date style).
 */
public class CustomInspectLiuDigitalClock extends LiuDigtalClock {
    public CustomInspectLiuDigitalClock(Context context) {
        super(context);
    }

    public CustomInspectLiuDigitalClock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
