package com.s22.launcher;

import android.os.AsyncTask;

import java.util.List;

/**
 * Reads the live wallpaper services found into the adapter's tiles.
 */
public final class LiveWallpaperLoadTask extends AsyncTask<List, Void, Void> {
    public final WallpaperAdapter adapter;
    public final WallpaperPickerActivity activity;

    public LiveWallpaperLoadTask(WallpaperAdapter adapter, WallpaperPickerActivity activity) {
        this.adapter = adapter;
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(List... lists) {
        // TODO(part D)
        return null;
    }
}
