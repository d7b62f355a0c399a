package app.util;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.weather.widget.WeatherInfo;

import app.ui.layout.StringCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * The weather widgets' requests: the request address for a location, the download, and the
 * parse of an answer (a WeatherInfo in JSON) into WeatherInfo.
 */
public final class AdRequestBuilder {
    /** The weather server the widgets ask; a setting, pointed at the local host by default. */
    public static String weatherServer = "http://127.0.0.1/weather";

    public static String buildRequestUrl(WeatherInfo info) {
        String location = info.locationCode != null ? info.locationCode : info.locationName;
        try {
            return weatherServer + "?location=" + URLEncoder.encode(location == null ? "" : location, "UTF-8");
        } catch (IOException e) {
            return weatherServer;
        }
    }

    /** Runs task off the main thread, then tells done (with an empty string) that it finished. */
    public static void executeAsync(Runnable task, StringCallback done) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            task.run();
            done.onResult("");
        });
    }

    /** The answer as WeatherInfo; the location of current is kept when the answer names none. */
    public static WeatherInfo parse(String data, WeatherInfo current) {
        WeatherInfo info = new Gson().fromJson(data, WeatherInfo.class);
        if (info != null && current != null) {
            if (info.locationName == null) {
                info.locationName = current.locationName;
            }
            if (info.locationCode == null) {
                info.locationCode = current.locationCode;
            }
        }
        return info;
    }

    public static String fetch(String address) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return out.toString("UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }
}
