/*
 * A clock-weather view that keeps the LiuDigtalClock layout and constructors as they are. It
 * overrides two hooks with empty bodies, so calls to removeSecondUpdate and onDateChange do
 * nothing here instead of running the base class code.
 */
package com.s22.customwidget.weather;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.weather.widget.LiuDigtalClock;

public class Super13ClockWeatherView extends LiuDigtalClock {
    @Override
    public int getLayoutResourcesID() {
        return super.getLayoutResourcesID();
    }

    /**
     * The shorter constructors chain down with null attributes and a default style of 0.
     */
    public Super13ClockWeatherView(Context context) {
        this(context, null);
    }

    public Super13ClockWeatherView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Super13ClockWeatherView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void removeSecondUpdate() {
    }

    @Override
    public void onDateChange() {
    }
}
