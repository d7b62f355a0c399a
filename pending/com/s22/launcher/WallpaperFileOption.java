package com.s22.launcher;

import android.net.Uri;

import crop.CropLoadTask;

/**
 * Wallpaper option backed by a content Uri, cropped from that Uri using the image's rotation.
 */
public final class WallpaperFileOption extends WallpaperOption {

    public Uri uri;

    @Override
    public final boolean isLiveWallpaper() {
        return true;
    }

    @Override
    public final void setupCropper(WallpaperPickerActivity wallpaperPickerActivity) {
        final CropView cropView = wallpaperPickerActivity.cropView;
        final Uri uri = this.uri;
        // The rotation is read from the Uri through the activity before the load task is created.
        cropView.setCropSource(new CropLoadTask(wallpaperPickerActivity, uri, WallpaperCropActivity.getImageRotation(null, null, 0, wallpaperPickerActivity, uri)));
        cropView.touchEnabled = true;
    }

    @Override
    public final void setWallpaperFromUri(WallpaperPickerActivity wallpaperPickerActivity) {
        wallpaperPickerActivity.setWallpaper(uri, new ItemFilter2(wallpaperPickerActivity, 4));
    }

    @Override
    public final boolean canSetWallpaper() {
        return true;
    }
}
