/*
 * Thin wrappers that hand a wallpaper to WallpaperManager, choosing which screen receives it.
 */
package com.gardera.launcher.util;

import android.app.WallpaperManager;
import android.graphics.Bitmap;

import java.io.IOException;
import java.io.InputStream;

/**
 * Sets the home-screen or the lock-screen wallpaper from a stream (API 24 and above).
 */
public final class WallpaperCompat {
    public static void setSystemWallpaper(WallpaperManager manager, InputStream stream) throws IOException {
        // A null crop hint applies the whole image, and true allows the wallpaper to be backed up.
        manager.setStream(stream, null, true, WallpaperManager.FLAG_SYSTEM);
    }

    public static void setLockWallpaper(WallpaperManager manager, InputStream stream) throws IOException {
        manager.setStream(stream, null, true, WallpaperManager.FLAG_LOCK);
    }

    /**
     * The bitmap goes only to the home screen, leaving the lock screen as it was.
     */
    public static void setWallpaper(WallpaperManager manager, Bitmap bitmap) throws IOException {
        manager.setBitmap(bitmap, null, true, WallpaperManager.FLAG_SYSTEM);
    }
}
