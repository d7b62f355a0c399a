package com.weather.widget;

/**
 * Told when the stored weather has been refreshed.
 */
public interface OnWeatherUpdatedListener {
    /**
     * When called from WidgetWeatherActivity.update, weather is never null.
     */
    void onUpdated(WeatherInfo weather);
}
