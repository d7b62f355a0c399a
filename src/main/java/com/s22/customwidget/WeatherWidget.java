/*
 * Describes a custom launcher widget through fixed values. Its label is read from string resources
 * on each call. Icon, preview and layout are resource IDs. The default and minimum span are both 4
 * by 1, both resize directions are allowed, and updateTheme does nothing.
 */
package com.s22.customwidget;

import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.view.View;

import com.s22launcher.galaxy.launcher.R;
import com.gardera.launcher.widget.CustomAppWidget;

public class WeatherWidget implements CustomAppWidget {

    /**
     * Used only by getLabel to resolve the label string.
     */
    Context mContext;

    public WeatherWidget(Context context){
        this.mContext = context;
    }

    @Override
    public void updateTheme(boolean[] resetValues, View view) {
    }

    @Override
    public String getLabel() {
        return mContext.getResources().getString(R.string.weather_widget);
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
        // Default spans equal the minimum spans, so the widget cannot shrink below 4 columns by 1
        // row.
        return 4;
    }

    @Override
    public int getSpanY() {
        return 1;
    }

    @Override
    public int getMinSpanX() {
        return 4;
    }

    @Override
    public int getMinSpanY() {
        return 1;
    }

    @Override
    public int getPreviewImage(){
        return R.drawable.weather_preview_icon;
    }

    @Override
    public int getWidgetLayout(){
        return R.layout.app_custom_weather_widget;
    }
}
