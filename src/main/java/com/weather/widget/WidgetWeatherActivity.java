package com.weather.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.weather.widget.galaxystylewidget.GalaxyWeatherWidget;

import app.util.AdRequestBuilder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The weather widget's screen; isPrime is recomputed whenever the purchase state changes. The
 * last weather answer is kept in the "widget_weather_preference" file, where the widgets read it.
 */
public class WidgetWeatherActivity extends Activity {
    public static boolean isPrime;
    public static boolean weatherFlag;
    public static Context appContext;

    /** The chosen place: its name as shown and the code the weather server knows it by. */
    public static class Location {
        public String name;
        public String code;
    }

    public final Location location = new Location();
    public String cityQuery;
    /** Message 105 brings a loaded WeatherInfo (or null); a loaded one becomes the stored weather. */
    public final Handler handler = new Handler(Looper.getMainLooper(), msg -> {
        // A null obj means nothing was loaded, and the stored weather stays.
        if (msg.what == 105 && msg.obj != null) {
            // Stored as Gson JSON; loadWeatherInfo reads it back as WeatherInfo, so the two must
            // stay in step.
            saveWeatherData(new Gson().toJson(msg.obj), getWeatherPrefs(this).edit());
        }
        return true;
    });

    /** The widget that opened this screen last. */
    public static GalaxyWeatherWidget boundWidget;

    public static void bindWidget(GalaxyWeatherWidget widget) {
        // Held in a static field until the next bind replaces it.
        boundWidget = widget;
    }

    public static void startWeather(Context context) {
        context.startActivity(new Intent(context, WidgetWeatherActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** The weather server's address for a typed city name. */
    public static String buildQuery(String city) {
        try {
            // A null city is sent as an empty query; spaces become "+" and other reserved
            // characters percent codes ("a b&c" → "a+b%26c").
            return AdRequestBuilder.weatherServer + "?q=" + URLEncoder.encode(city == null ? "" : city, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so this branch is not reached in practice.
            return AdRequestBuilder.weatherServer;
        }
    }

    public static SharedPreferences getWeatherPrefs(Context context) {
        return context.getSharedPreferences("widget_weather_preference", Context.MODE_PRIVATE);
    }

    public static void saveWeatherData(String data, SharedPreferences.Editor editor) {
        // apply writes to disk in the background; readers in the same process see the new value at
        // once.
        editor.putString("weather_data", data).apply();
    }

    public static WeatherInfo loadWeatherInfo(SharedPreferences prefs, WeatherInfo fallback) {
        // A missing value, unparseable text or JSON null all give fallback.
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
        // The application context is kept, so the static field does not hold a screen.
        appContext = context.getApplicationContext();
    }

    public static void update(OnWeatherUpdatedListener listener) {
        // prepare must have run first; appContext is null before that.
        WeatherInfo info = loadWeatherInfo(getWeatherPrefs(appContext), null);
        if (info != null) {
            // The listener is not called when nothing is stored.
            listener.onUpdated(info);
        }
    }
}
