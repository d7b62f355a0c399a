package com.gardera.launcher.util;

import android.app.WallpaperManager;

import java.io.IOException;

/**
 * After a live wallpaper is applied, drops the separate lock-screen image so the lock screen shows
 * the live wallpaper too (API 24 and above).
 */
public final class WallpaperUtils {
    public static void onLiveWallpaperApplied(WallpaperManager manager) throws IOException {
        // Clears the lock-screen image only; the home-screen wallpaper is left unchanged.
        manager.clear(WallpaperManager.FLAG_LOCK);
    }
}
