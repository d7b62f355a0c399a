package com.weather.widget;

import android.app.Activity;

/**
 * The weather widget's screen; isPrime is recomputed whenever the purchase state changes.
 */
public class WidgetWeatherActivity extends Activity {
    public static boolean isPrime;
}
