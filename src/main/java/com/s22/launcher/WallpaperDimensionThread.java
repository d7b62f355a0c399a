/*
 * Background thread that suggests wallpaper dimensions to WallpaperManager. It uses the width and
 * height saved in preferences, or the default size when none are saved, and swaps them in
 * landscape. Any failure is printed and otherwise ignored.
 */
package com.s22.launcher;

import android.app.WallpaperManager;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Point;

public final class WallpaperDimensionThread extends Thread {

    public final SharedPreferences mPrefs;
    public final Point mDefaultWallpaperSize;
    public final Resources mResources;
    public final WallpaperManager mWpm;

    public WallpaperDimensionThread(SharedPreferences sharedpreferences, Point ponit, Resources resources, WallpaperManager wallpapermanager)
    {
        super("suggestWallpaperDimension");
        mPrefs = sharedpreferences;
        mDefaultWallpaperSize = ponit;
        mResources = resources;
        mWpm = wallpapermanager;
    }

    @Override
    public final void run()
    {
        Point point = mDefaultWallpaperSize;
        int i = mPrefs.getInt("wallpaper.width", point.x);
        int j = mPrefs.getInt("wallpaper.height", point.y);
        // Stored dimensions are portrait; swap them in landscape
        if(mResources != null && mResources.getConfiguration().orientation == 2)
        {
            // Orientation 2 is Configuration.ORIENTATION_LANDSCAPE, so a saved 1080 by 1920 is
            // suggested as 1920 by 1080.
            int k = i;
            i = j;
            j = k;
        }
        try
        {
            mWpm.suggestDesiredDimensions(i, j);
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
