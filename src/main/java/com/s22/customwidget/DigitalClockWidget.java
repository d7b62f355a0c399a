/*
 * Describes the digital clock entry for the launcher's custom widget list: a label from resources,
 * a shared icon, a preview, the layout to inflate, and resize mode 3.
 */
package com.s22.customwidget;

import android.content.Context;
import android.view.View;

import com.s22launcher.galaxy.launcher.R;
import com.gardera.launcher.widget.CustomAppWidget;

public class DigitalClockWidget implements CustomAppWidget {
  Context mContext;
    public DigitalClockWidget(Context context) {
        mContext = context;
    }

    @Override
    public String getLabel() {
        return mContext.getResources().getString(R.string.digital_clock);
    }

    @Override
    public int getIcon() {
        return R.drawable.weather_update_image;
    }

    @Override
    public int getMinSpanX() {
        return 1;
    }

    @Override
    public int getMinSpanY() {
        // The 1×1 minimum is well below the default 4×2 span, so the widget can shrink in both
        // directions after placement.
        return 1;
    }

    @Override
    public int getPreviewImage() {
        return R.drawable.widget_preview_digitalclock;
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
        return R.layout.app_custom_digital_widget;
    }

    /**
     * This is empty, so theme changes leave the inflated view as laid out.
     */
    @Override
    public void updateTheme(boolean[] isproprietaryLauncher, View view) {
    }
}
