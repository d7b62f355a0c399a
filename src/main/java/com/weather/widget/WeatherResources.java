package com.weather.widget;

import com.s22launcher.galaxy.launcher.R;

import java.util.Arrays;

/**
 * Weather icons by condition code (0 to 48), for day and for night.
 */
public final class WeatherResources {
    /**
     * Codes 0 to 48. Each call returns a new array, so a caller may change its copy.
     */
    private static final int CODES = 49;

    public static int[] getDayIcons() {
        int[] icons = new int[CODES];
        Arrays.fill(icons, R.drawable.weather_icon_day);
        return icons;
    }

    public static int[] getNightIcons() {
        int[] icons = new int[CODES];
        Arrays.fill(icons, R.drawable.weather_icon_night);
        return icons;
    }
}
