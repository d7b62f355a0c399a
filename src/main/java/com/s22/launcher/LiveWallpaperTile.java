package com.s22.launcher;

import android.app.WallpaperInfo;
import android.graphics.drawable.Drawable;

/**
 * An installed live wallpaper in the picker.
 */
public final class LiveWallpaperTile extends WallpaperOption {
    public Drawable thumbnail;
    public WallpaperInfo info;

    @Override
    public void bindTo(WallpaperPickerActivity activity) {
        // TODO(part D)
    }
}
