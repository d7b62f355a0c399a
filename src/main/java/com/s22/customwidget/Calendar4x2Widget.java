/*
 * Describes the 4×2 calendar entry for the launcher's custom widget list: a label from resources,
 * a shared icon, a preview, the layout to inflate, and resize mode 3.
 */
package com.s22.customwidget;

import android.content.Context;
import android.view.View;

import com.s22launcher.galaxy.launcher.R;
import com.gardera.launcher.widget.CustomAppWidget;

public class Calendar4x2Widget implements CustomAppWidget {
    Context mContext;
    public Calendar4x2Widget(Context context) {
        mContext = context;
    }

    @Override
    public String getLabel() {
        // CalendarWidget uses this same label string, so both entries show the same name.
        return mContext.getResources().getString(R.string.calendar_widget);
    }

    @Override
    public int getIcon() {
        return R.drawable.weather_update_image;
    }

    @Override
    public int getMinSpanX() {
        return 4;
    }

    @Override
    public int getMinSpanY() {
        // The minimum equals the default 4×2 span, so the widget cannot shrink below its placed
        // size.
        return 2;
    }

    @Override
    public int getPreviewImage() {
        return R.drawable.widget_preview_calendar;
    }

    @Override
    public int getResizeMode() {
        return 3;
    }

    @Override
    public int getSpanX() {
        return 4;
    }

    @Override
    public int getSpanY() {
        return 2;
    }

    @Override
    public int getWidgetLayout() {
        return R.layout.lib_widget_ios_calender_widget4x2;
    }

    /**
     * This is empty, so theme changes leave the inflated view as laid out.
     */
    @Override
    public void updateTheme(boolean[] isproprietaryLauncher, View view) {
    }
}
