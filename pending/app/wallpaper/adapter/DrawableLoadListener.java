package app.wallpaper.adapter;

import android.graphics.drawable.Drawable;

import app.collections.ThemeConfirmListener;

import app.request.RequestListener;

import app.target.RenderCallback;

/**
 * Glide listener that takes no action on success or on failure.
 */
public final class DrawableLoadListener implements RequestListener {
    @Override
    public final void onResourceReady(Object obj, RenderCallback renderCallback) {
        Drawable drawable = (Drawable) obj;
    }

    @Override
    public final void onLoadFailed(ThemeConfirmListener themeConfirmListener, RenderCallback renderCallback) {
    }
}
