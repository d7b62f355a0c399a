package com.weather.widget;

import java.util.ArrayList;

/**
 * The current weather of the chosen location. hourData is the stored text of the hourly list,
 * which the widgets parse into hourList; forecastList holds the coming days.
 */
public class WeatherInfo {
    public String city;
    public String description;
    public String temp;
    public String tempMax;
    public String tempMin;
    public String locationName;
    public String locationCode;
    public String hourData;
    /**
     * Raw lists whose elements are not type-checked; both start empty, not null.
     */
    public ArrayList hourList = new ArrayList();
    public ArrayList forecastList = new ArrayList();

    /**
     * Returns the list itself, not a copy, so changes to it affect this object.
     */
    public ArrayList getForecastList() {
        return forecastList;
    }
}
