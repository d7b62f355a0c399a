/*
 * Wallpaper option backed by a drawable resource. bindTo loads the resource into the picker's crop
 * view, scaled so the largest crop fills the default wallpaper width, and turns panning off.
 * onPause computes the largest crop for the default wallpaper size and runs a WallpaperCropTask
 * with a DispatchRunnable callback.
 */
package com.s22.launcher;

import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.android.photos.views.TiledImageView;

import crop.CropLoadTask;

public final class WallpaperThumbnail extends WallpaperOption {
    public final Drawable placeholder;
    public final Resources resources;
    public final int resourceId;
    /**
     * Loader for the currently bound image; it is replaced on each bindTo.
     */
    public CropLoadTask cropView;

    @Override
    public final boolean isLiveWallpaper() {
        return true;
    }

    @Override
    public final boolean isLiveWallpaperPreview() {
        return true;
    }

    public WallpaperThumbnail(Resources res, int resId, Drawable placeholder) {
        this.resources = res;
        this.resourceId = resId;
        this.placeholder = placeholder;
    }

    @Override
    public final void bindTo(WallpaperPickerActivity activity) {
        int rotation = WallpaperCropActivity.getRotationFromExif(null, this.resources, resourceId, null, null);
        // A previous loader's decoded bitmap is recycled and a GC is requested before the next
        // image is decoded.
        if (cropView != null) {
            if (cropView.decoder != null) {
                if (cropView.decoder.bitmap != null) {
                    cropView.decoder.bitmap.recycle();
                }
            }
            System.gc();
            cropView = null;
        }

        cropView = new CropLoadTask(this.resources, activity, null, null, this.resourceId, rotation);
        CropView cropImageView = activity.cropView;
        cropImageView.setImageSize(this.cropView);
        Point size = WallpaperCropActivity.getDefaultWallpaperSize(activity.getResources(), activity.getWindowManager());
        CropLoadTask cropLoadTask = this.cropView;
        // The scale makes the largest crop with the default wallpaper's aspect fill its width; for
        // example, a default width of 1440 over a crop rect 720 wide gives a scale of 2.
        RectF cropRect = WallpaperCropActivity.getMaxCropRect(cropLoadTask.imageWidth, cropLoadTask.imageHeight, size.x, size.y, false);
        float width = ((float) size.x) / cropRect.width();
        // The scale field is written while holding the view's lock object.
        synchronized (cropImageView.lock) {
            cropImageView.e.scale = width;
        }
        cropImageView.panEnabled = false;
    }

    @Override
    public final void onPause(WallpaperPickerActivity activity) {
        int rotation = WallpaperCropActivity.getRotationFromExif(null, this.resources, this.resourceId, null, null);
        TiledImageView mActualImageView = activity.cropView;
        // Image dimensions come from the crop view's current source, not from the resource itself.
        Point point = new Point(mActualImageView.e.source.imageWidth, mActualImageView.e.source.imageHeight);
        Point size = WallpaperCropActivity.getDefaultWallpaperSize(activity.getResources(), activity.getWindowManager());
        RectF cropRect = WallpaperCropActivity.getMaxCropRect(point.x, point.y, size.x, size.y, false);
        DispatchRunnable animationCallback = new DispatchRunnable(activity, 21);
        new WallpaperCropTask(activity, resources, this.resourceId, cropRect, rotation, size.x, size.y, true, false, animationCallback).execute(new Void[0]);
    }
}
