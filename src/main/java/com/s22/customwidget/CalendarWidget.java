/*
 * Describes the 2×2 calendar entry for the launcher's custom widget list: a label from resources,
 * a shared icon, a preview, the layout to inflate, a 2×2 span that is also its minimum, and resize
 * mode 3.
 */
package com.s22.customwidget;

import android.content.Context;
import android.view.View;

import com.s22launcher.galaxy.launcher.R;
import com.gardera.launcher.widget.CustomAppWidget;

public class CalendarWidget implements CustomAppWidget {
    Context mContext;
    public CalendarWidget(Context context) {
        mContext = context;
    }

    @Override
    public String getLabel() {
        return mContext.getResources().getString(R.string.calendar_widget);
    }

    @Override
    public int getIcon() {
        return R.drawable.weather_update_image;
    }

    @Override
    public int getMinSpanX() {
        return 2;
    }

    @Override
    public int getMinSpanY() {
        return 2;
    }

    @Override
    public int getPreviewImage() {
        // FrameRahmenWidget returns this same preview drawable.
        return R.drawable.widget_preview_photo_frame;
    }

    @Override
    public int getResizeMode() {
        return 3;
    }

    @Override
    public int getSpanX() {
        return 2;
    }

    @Override
    public int getSpanY() {
        return 2;
    }

    @Override
    public int getWidgetLayout() {
        return R.layout.lib_widget_ios_calender_widget;
    }

    /**
     * This is empty, so theme changes leave the inflated view as laid out.
     */
    @Override
    public void updateTheme(boolean[] isproprietaryLauncher, View view) {
    }
}
