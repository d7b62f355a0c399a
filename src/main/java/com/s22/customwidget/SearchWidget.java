/*
 * Describes a search launcher widget through the CustomAppWidget methods, returning fixed resource
 * ids and sizes. The widget spans 4 cells by 1, and its label is resolved through the context
 * passed to the constructor.
 */
package com.s22.customwidget;

import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.view.View;

import com.s22launcher.galaxy.launcher.R;
import com.gardera.launcher.widget.CustomAppWidget;

public class SearchWidget implements CustomAppWidget {
    /**
     * getLabel reads resources through this context, which is the widget's only state.
     */
    Context mContext;
    public SearchWidget(Context context){
        this.mContext = context;
    }

    @Override
    public String getLabel() {
        return mContext.getResources().getString(R.string.search_widget);
    }

    @Override
    public int getIcon() {
        return R.drawable.weather_update_image;
    }

    @Override
    public int getPreviewImage() {
        return R.drawable.widget_preview_search;
    }

    @Override
    public int getWidgetLayout() {
        return R.layout.app_custom_search_widget;
    }

    /**
     * The minimum width of 4 cells matches the default width, so the widget can be made wider but
     * never narrower than it starts.
     */
    @Override
    public int getMinSpanX() {
        return 4;
    }

    @Override
    public int getMinSpanY() {
        return 1;
    }

    @Override
    public int getSpanX() {
        return 4;
    }

    @Override
    public int getSpanY() {
        return 1;
    }

    @Override
    public int getResizeMode() {
        // Allows resizing on both axes, within the 4x1 minimum.
        return AppWidgetProviderInfo.RESIZE_BOTH;
    }

    /**
     * Leaves the view unchanged regardless of the wallpaper flags passed in.
     */
    @Override
    public void updateTheme(boolean[] isDarkWallpaper, View v) {

    }
}
