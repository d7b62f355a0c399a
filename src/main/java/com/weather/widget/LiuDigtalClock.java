package com.weather.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.AlarmClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.s22launcher.galaxy.launcher.R;

import app.util.AdRequestBuilder;

/**
 * The digital clock block of the weather widgets: time, date and current weather. A subclass
 * gives its own layout by getLayoutResourcesID (0: the children come from the layout the clock is
 * placed in) and hears each date change in onDateChange.
 */
public class LiuDigtalClock extends LinearLayout {
    private final BroadcastReceiver dateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onDateChange();
        }
    };

    public LiuDigtalClock(Context context) {
        this(context, null);
    }

    public LiuDigtalClock(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiuDigtalClock(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int layout = getLayoutResourcesID();
        if (layout != 0) {
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER_HORIZONTAL);
            inflate(context, layout, this);
        }
    }

    public int getLayoutResourcesID() {
        return R.layout.weather_digital_clock;
    }

    public void onDateChange() {
    }

    public void removeSecondUpdate() {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        IntentFilter filter = new IntentFilter(Intent.ACTION_DATE_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        ContextCompat.registerReceiver(getContext(), dateReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getContext().unregisterReceiver(dateReceiver);
        removeSecondUpdate();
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
