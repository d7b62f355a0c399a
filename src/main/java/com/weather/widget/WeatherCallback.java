package com.weather.widget;

/**
 * Receives the answer of a weather request; requestType is the number the request was sent with.
 */
public interface WeatherCallback {
    void asyncRequestError(Exception e);

    /**
     * data is the raw answer text.
     */
    void asyncRequestSuccess(String data, int requestType);
}
