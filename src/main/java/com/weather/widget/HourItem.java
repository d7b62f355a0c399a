package com.weather.widget;

/**
 * One day of the forecast list; code is the weather condition code that picks the icon.
 */
public class HourItem {
    public String code;
    /**
     * The day's highest and lowest temperatures, held as text.
     */
    public String tempMax;
    public String tempMin;
}
