/*
 * Base for wallpaper picker entries. Subclasses bind themselves to the activity, both
 * live-wallpaper checks are true only for WallpaperItem instances, and the resume and pause hooks
 * do nothing unless overridden.
 */
package com.s22.launcher;

import android.view.View;

public abstract class WallpaperOption {
    public View view;

    public abstract void bindTo(WallpaperPickerActivity activity);

    public boolean isLiveWallpaperPreview() {
        return this instanceof WallpaperItem;
    }

    public boolean isLiveWallpaper() {
        return this instanceof WallpaperItem;
    }

    public void onResume(WallpaperPickerActivity activity) {
    }

    public void onPause(WallpaperPickerActivity activity) {
    }
}
