/*
 * Refreshes the widget when weather data changes: on each update callback it reloads the weather
 * saved under widget_weather_preference instead of using the WeatherInfo passed in, and if one
 * loads it passes it with the widget's styleId to updateValues. A null load leaves the widget as
 * it was.
 */
package app.widget3;

import android.content.Context;
import android.content.SharedPreferences;

import com.weather.widget.OnWeatherUpdatedListener;
import com.weather.widget.WeatherInfo;
import com.weather.widget.WidgetWeatherActivity;

public final class WeatherUpdateListener implements OnWeatherUpdatedListener {
    public final WeatherWidgetView2 widget;
    public final Context context;

    public WeatherUpdateListener(WeatherWidgetView2 w, Context context) {
        this.widget = w;
        this.context = context;
    }

    @Override
    public final void onUpdated(WeatherInfo weather) {
        boolean flag = WidgetWeatherActivity.weatherFlag;
        SharedPreferences prefs = context.getSharedPreferences("widget_weather_preference", Context.MODE_PRIVATE);
        WeatherInfo w = WidgetWeatherActivity.loadWeatherInfo(prefs, null);
        if (w != null) {
            w.toString();
            widget.updateValues(widget.styleId, w);
        }
    }
}
