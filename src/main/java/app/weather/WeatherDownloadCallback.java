/*
 * Receives the download result for a weather config and moves each outcome onto the activity's UI
 * thread. Success posts a DispatchRunnable of kind 0 with the downloaded file and config, which
 * applies the config only if that file is an existing directory; an error posts another runnable
 * built with the activity; progress is ignored.
 */
package app.weather;

import com.lib.request.Request;
import com.s22.launcher.widget.weather.WeatherCfgBean;
import com.s22.launcher.widget.weather.WeatherConfigActivity;

import java.io.File;

public final class WeatherDownloadCallback implements Request.DownloadCallback {
    public final WeatherConfigActivity activity;
    public final File file;
    public final WeatherCfgBean weatherConfig;

    public WeatherDownloadCallback(WeatherConfigActivity weatherConfigActivity, File file, WeatherCfgBean weatherCfgBean) {
        this.activity = weatherConfigActivity;
        this.file = file;
        this.weatherConfig = weatherCfgBean;
    }

    @Override
    public final void onError() {
        this.activity.runOnUiThread(new androidx.constraintlayout.helper.widget.a_2(this.activity, 7));
    }

    @Override
    public final void onProgress(long bytesRead, long totalBytes) {
    }

    @Override
    public final void onSuc() {
        WeatherConfigActivity weatherConfigActivity = this.activity;
        weatherConfigActivity.runOnUiThread(new DispatchRunnable(weatherConfigActivity, 0, this.file, this.weatherConfig));
    }
}
