/*
 * Describes a 1x1 launcher widget through the CustomAppWidget methods: its label, icon, preview,
 * layout, default and minimum cell spans, and resize mode. Every method returns a fixed resource
 * id or number, except getLabel, which resolves its string through the stored context.
 */
package com.s22.customwidget;

import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.view.View;

import com.s22launcher.galaxy.launcher.R;
import com.gardera.launcher.widget.CustomAppWidget;

public class RandomWallpaperWidget implements CustomAppWidget {
    /**
     * Used only by getLabel to look up the string resource, so it must be non-null before the
     * label is read.
     */
    Context mContext;
    public RandomWallpaperWidget(Context context){
        this.mContext = context;
    }

    @Override
    public String getLabel() {
        return mContext.getResources().getString(R.string.random_wallpaper);
    }

    @Override
    public int getIcon() {
        return R.drawable.weather_update_image;
    }

    @Override
    public int getPreviewImage() {
        return R.drawable.widget_preview_photo_frame;
    }

    @Override
    public int getWidgetLayout() {
        return R.layout.random_wallpaper_widget;
    }

    /**
     * The minimum span equals the default span, so the widget starts at its smallest allowed size
     * of one cell.
     */
    @Override
    public int getMinSpanX() {
        return 1;
    }

    @Override
    public int getMinSpanY() {
        return 1;
    }

    @Override
    public int getSpanX() {
        return 1;
    }

    @Override
    public int getSpanY() {
        return 1;
    }

    @Override
    public int getResizeMode() {
        // Allows resizing both horizontally and vertically.
        return AppWidgetProviderInfo.RESIZE_BOTH;
    }

    /**
     * Ignores wallpaper brightness, so the widget looks the same on light and dark wallpapers.
     */
    @Override
    public void updateTheme(boolean[] isDarkWallpaper, View v) {

    }

}
