/*
 * Wallpaper service whose engine factory returns a new RequestLayoutView bound to this service for
 * each request.
 */
package com.evmeria;

import android.service.wallpaper.WallpaperService;

import wallpaper.RequestLayoutView;

public class GLWallpaperService extends WallpaperService {
    @Override
    public Engine onCreateEngine() {
        return new RequestLayoutView(this);
    }
}
