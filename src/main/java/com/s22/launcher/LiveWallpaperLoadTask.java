package com.s22.launcher;

import android.app.WallpaperInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.util.Log;

import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the live wallpaper services found into the adapter's tiles.
 */
public final class LiveWallpaperLoadTask extends AsyncTask<List, Void, ArrayList> {
    public final WallpaperAdapter adapter;
    public final WallpaperPickerActivity activity;

    public LiveWallpaperLoadTask(WallpaperAdapter adapter, WallpaperPickerActivity activity) {
        this.adapter = adapter;
        this.activity = activity;
    }

    @Override
    protected ArrayList doInBackground(List... lists) {
        // Builds the tiles off the main thread; a service whose wallpaper metadata can't be read
        // is left out.
        PackageManager packageManager = this.activity.getPackageManager();
        ArrayList tiles = new ArrayList();
        // Only the first list passed to execute is read; it holds the resolved live wallpaper
        // services.
        for (Object resolveInfo : lists[0]) {
            WallpaperInfo info;
            try {
                // Parses the service's wallpaper metadata; a parse or read failure skips only this
                // service, not the whole load.
                info = new WallpaperInfo(this.activity, (ResolveInfo) resolveInfo);
            } catch (XmlPullParserException | IOException e) {
                Log.w("WallpaperPickerActivity", "Skipping wallpaper " + ((ResolveInfo) resolveInfo).serviceInfo, e);
                continue;
            }
            LiveWallpaperTile tile = new LiveWallpaperTile();
            tile.info = info;
            // Loaded here so the thumbnail is read off the main thread, before the tile reaches
            // the adapter.
            tile.thumbnail = info.loadThumbnail(packageManager);
            tiles.add(tile);
        }
        return tiles;
    }

    @Override
    protected void onPostExecute(ArrayList tiles) {
        // The adapter's list is only changed on the main thread, where its views read it.
        this.adapter.wallpapers.addAll(tiles);
        this.adapter.notifyDataSetChanged();
    }
}
