package com.evmeria.store.view;

import android.content.Context;
import android.util.AttributeSet;

import app.sidebar.DelayedViewUpdater;
import wallpaper.WallpaperGLView;
import wallpaper.WallpaperRenderer;

/**
 * The wallpaper store's GL preview: it runs a {@link WallpaperRenderer} in preview mode and shows
 * itself once the wallpaper's layers are loaded.
 */
public class PreviewGLSurfaceView extends WallpaperGLView {
    public final WallpaperRenderer renderer;

    public PreviewGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEGLContextClientVersion(2);
        renderer = new WallpaperRenderer(context, this, true);
        setRenderer(renderer);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    @Override
    public void onLayersLoaded(boolean loaded) {
        // Called on the GL thread; the visibility change is posted to the UI thread.
        post(new DelayedViewUpdater(this, 2, loaded));
    }

    @Override
    public void onResume() {
        super.onResume();
        renderer.startAnimation();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (renderer.animationFuture != null) {
            renderer.animationFuture.cancel(true);
        }
    }

    /** Stops the renderer's animation timer for good. */
    public void release() {
        renderer.scheduler.shutdownNow();
    }
}
