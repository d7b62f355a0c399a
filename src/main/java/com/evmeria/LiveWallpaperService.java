/*
 * Live wallpaper service that returns a LiveWallpaperEngine for each engine request and keeps a
 * static flag that is true between onCreate and onDestroy.
 */
package com.evmeria;

import wallpaper.LiveWallpaperEngine;

public class LiveWallpaperService extends GLWallpaperService {
    public static boolean isRunning = false;
    @Override
    public final void onCreate() {
        super.onCreate();
        isRunning = true;
    }

    @Override
    public final Engine onCreateEngine() {
        return new LiveWallpaperEngine(this);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        isRunning = false;
    }
}
