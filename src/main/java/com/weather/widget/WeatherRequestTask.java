package com.weather.widget;

import android.os.AsyncTask;

import app.util.AdRequestBuilder;

import java.lang.ref.WeakReference;

/**
 * Downloads one weather answer and hands it to owner (a WeatherCallback), tagged with
 * requestType; a dropped owner gets nothing.
 */
public class WeatherRequestTask extends AsyncTask<String, Void, Object> {
    /**
     * Weak, so a pending task does not keep its owner alive.
     */
    public WeakReference owner;
    public int requestType;

    @Override
    protected Object doInBackground(String... urls) {
        try {
            // Only the first address is fetched.
            return AdRequestBuilder.fetch(urls[0]);
        } catch (Exception e) {
            // The exception is returned as the result so that onPostExecute, on the main thread,
            // reports it.
            return e;
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        // A missing owner, or one already collected, gets neither success nor error.
        WeatherCallback callback = owner != null ? (WeatherCallback) owner.get() : null;
        if (callback == null) {
            return;
        }
        if (result instanceof String) {
            callback.asyncRequestSuccess((String) result, requestType);
        } else {
            callback.asyncRequestError((Exception) result);
        }
    }
}
