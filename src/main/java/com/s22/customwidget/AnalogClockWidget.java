/*
 * Describes the analog clock entry for the launcher's custom widget list: a label from resources,
 * a shared icon, a preview, the layout to inflate, a default 2×2 span with a 1×1 minimum, and
 * resize mode 3.
 */
package com.s22.customwidget;

import android.content.Context;
import android.view.View;

import com.s22launcher.galaxy.launcher.R;
import com.gardera.launcher.widget.CustomAppWidget;

public class AnalogClockWidget implements CustomAppWidget {
  Context mContext;
    public AnalogClockWidget(Context context) {
        mContext = context;
    }

    @Override
    public String getLabel() {
        return mContext.getResources().getString(R.string.analog_clock_widget);
    }

    @Override
    public int getIcon() {
        // The other widget descriptors here return this same icon drawable.
        return R.drawable.weather_update_image;
    }

    @Override
    public int getMinSpanX() {
        return 1;
    }

    @Override
    public int getMinSpanY() {
        return 1;
    }

    @Override
    public int getPreviewImage() {
        return R.drawable.clock_preview;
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
        return R.layout.app_custom_analog_clock_widget;
    }

    /**
     * This is empty, so theme changes leave the inflated view as laid out.
     */
    @Override
    public void updateTheme(boolean[] isproprietaryLauncher, View view) {
    }
}
