/*
 * Holds a static map, filled once when the class loads, from string keys of the form
 * "layout/<name>_0" to seven layout resource ids. A key not listed returns null from get.
 */
package com.s22.launcher;

import com.s22launcher.galaxy.launcher.R;

import java.util.HashMap;

public abstract class LayoutRegistry {
    public static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(7);

    static {
        layoutIds.put("layout/folder_expand_layout_0", R.layout.folder_expand_layout);
        layoutIds.put("layout/prime_show_item_0", R.layout.prime_show_item);
        layoutIds.put("layout/weather_date_cfg_activity_layout_0", R.layout.weather_date_cfg_activity_layout);
        layoutIds.put("layout/weather_date_clock_layout_0", R.layout.weather_date_clock_layout);
        layoutIds.put("layout/weather_date_clock_view_0", R.layout.weather_date_clock_view);
        layoutIds.put("layout/widget_set_cfg_item_layout_0", R.layout.widget_set_cfg_item_layout);
        layoutIds.put("layout/widget_set_cfg_main_layout_0", R.layout.widget_set_cfg_main_layout);
    }

}
