/*
 * Describes the heart battery entry for the launcher's custom widget list: a label from resources,
 * a shared icon, a preview, the layout to inflate, a 2×2 span that is also its minimum, and resize
 * mode 3.
 */
package com.s22.customwidget;

import android.content.Context;
import android.view.View;

import com.s22launcher.galaxy.launcher.R;
import com.gardera.launcher.widget.CustomAppWidget;

public class HeartBatteryWidget implements CustomAppWidget {
  Context mContext;
    public HeartBatteryWidget(Context context) {
        mContext = context;
    }

    @Override
    public String getLabel() {
        return mContext.getResources().getString(R.string.lib_heart_battery);
    }

    @Override
    public int getIcon() {
        // The other widget descriptors here return this same icon drawable.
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
        return R.drawable.lib_heart_battery_preview;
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
        return R.layout.lib_heart_battery_layout_view;
    }

    /**
     * This is empty, so theme changes leave the inflated view as laid out.
     */
    @Override
    public void updateTheme(boolean[] isproprietaryLauncher, View view) {
    }
}
