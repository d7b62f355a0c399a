/*
 * Describes a custom launcher widget through fixed values. Its label is read from string resources
 * on each call. Icon, preview and layout are resource IDs. The default and minimum span are both 2
 * by 2, both resize directions are allowed, and updateTheme does nothing.
 */
package com.s22.customwidget;

import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.view.View;

import com.s22launcher.galaxy.launcher.R;
import com.gardera.launcher.widget.CustomAppWidget;

public class SimpleCircleBatteryWidget implements CustomAppWidget {

    /**
     * Used only by getLabel to resolve the label string.
     */
    Context mContext;

    public SimpleCircleBatteryWidget(Context context){
        this.mContext = context;
    }

    @Override
    public void updateTheme(boolean[] resetValues, View view) {
    }

    @Override
    public String getLabel() {
        return mContext.getResources().getString(R.string.lib_simple_circle_battery);
    }

    @Override
    public int getIcon() {
        return R.drawable.weather_update_image ;
    }

    @Override
    public int getResizeMode() {
        // OR-ing both flags allows horizontal and vertical resizing.
        return AppWidgetProviderInfo.RESIZE_HORIZONTAL | AppWidgetProviderInfo.RESIZE_VERTICAL;
    }

    @Override
    public int getSpanX() {
        // Default spans equal the minimum spans, so the widget starts at its smallest allowed size
        // of 2 by 2.
        return 2;
    }

    @Override
    public int getSpanY() {
        return 2;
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
    public int getPreviewImage(){
        return R.drawable.lib_simple_circle_battery_preview;
    }

    @Override
    public int getWidgetLayout(){
        return R.layout.lib_simple_circle_battery_layout_view;
    }
}
