package com.weather.widget;

import android.content.Context;
import android.content.Intent;
import android.provider.AlarmClock;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.util.AdRequestBuilder;

/**
 * The digital clock block of the weather widgets: time, date and current weather.
 */
public class LiuDigtalClock extends LinearLayout {
    public LiuDigtalClock(Context context) {
        super(context);
    }

    public LiuDigtalClock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiuDigtalClock(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Opens the alarms of the clock app, or null when no app shows them. */
    public static Intent getClockIntent(Context context) {
        Intent intent = new Intent(AlarmClock.ACTION_SHOW_ALARMS);
        return intent.resolveActivity(context.getPackageManager()) != null ? intent : null;
    }

    /** Downloads the weather at query into results[0] and tells callback (request type 0). */
    public static void loadWeather(WeatherInfo[] results, String query, WeatherCallback callback) {
        try {
            String data = AdRequestBuilder.fetch(query);
            results[0] = AdRequestBuilder.parse(data, results[0]);
            callback.asyncRequestSuccess(data, 0);
        } catch (Exception e) {
            callback.asyncRequestError(e);
        }
    }
}
