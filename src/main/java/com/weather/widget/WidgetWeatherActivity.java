package com.weather.widget;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * The weather widget's screen; isPrime is recomputed whenever the purchase state changes. The
 * last weather answer is kept in the "widget_weather_preference" file, where the widgets read it.
 */
public class WidgetWeatherActivity extends Activity {
    public static boolean isPrime;
    public static boolean weatherFlag;
    public static Context appContext;

    public static SharedPreferences getWeatherPrefs(Context context) {
        return context.getSharedPreferences("widget_weather_preference", Context.MODE_PRIVATE);
    }

    public static void saveWeatherData(String data, SharedPreferences.Editor editor) {
        editor.putString("weather_data", data).apply();
    }

    public static WeatherInfo loadWeatherInfo(SharedPreferences prefs, WeatherInfo fallback) {
        String data = prefs.getString("weather_data", null);
        if (data == null) {
            return fallback;
        }
        try {
            WeatherInfo info = new Gson().fromJson(data, WeatherInfo.class);
            return info != null ? info : fallback;
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    public static void prepare(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void update(OnWeatherUpdatedListener listener) {
        WeatherInfo info = loadWeatherInfo(getWeatherPrefs(appContext), null);
        if (info != null) {
            listener.onUpdated(info);
        }
    }
}
