/*
 * Handles two buttons of the weather config screen, chosen by kind. Kind 0 closes the activity
 * without saving; any other kind stores the pending config as Gson JSON in the
 * widget_cfg_pref_name preferences under a key ending in the widget id, then closes.
 */
package app.weather;

import android.view.View;

import com.google.gson.Gson;
import com.s22.launcher.widget.weather.WeatherCfgBean;
import com.s22.launcher.widget.weather.WeatherConfigActivity;

public final class WeatherConfigClickListener implements View.OnClickListener {
    public final int kind;
    public final WeatherConfigActivity activity;

    public WeatherConfigClickListener(WeatherConfigActivity weatherConfigActivity, int i) {
        kind = i;
        this.activity = weatherConfigActivity;
    }

    @Override
    public final void onClick(View view) {
        WeatherConfigActivity weatherConfigActivity = this.activity;
        switch (kind) {
            case 0:
                int i = WeatherConfigActivity.ZERO_VALUE;
                weatherConfigActivity.finish();
                return;
            default:
                WeatherCfgBean weatherCfgBean = weatherConfigActivity.getPendingCfg();
                // With no pending config, as when the downloaded path was not a directory, nothing
                // is written but the activity still finishes.
                if (weatherCfgBean != null) {
                    int widgetId = weatherConfigActivity.getWidgetId();
                    // commit writes synchronously before finish runs; for widget id 12 the key is
                    // weather_widget_json_12.
                    weatherConfigActivity.getSharedPreferences(
                            "widget_cfg_pref_name",
                            0
                    ).edit().putString("weather_widget_json_" + widgetId, new Gson().toJson(weatherCfgBean)).commit();
                }
                weatherConfigActivity.finish();
                return;
        }
    }
}
