/*
 * Wallpaper choice backed by an image Uri. bindTo loads that Uri into the picker's crop view
 * through a CropLoadTask, using the rotation read from the image's EXIF data, and enables panning.
 * onPause hands the same Uri to the activity's setWallpaper together with a ProfileHolder.
 */
package com.s22.launcher;

import android.net.Uri;

import crop.CropLoadTask;

public final class WallpaperFileOption extends WallpaperOption {

    public Uri uri;

    @Override
    public final boolean isLiveWallpaper() {
        return true;
    }

    @Override
    public final void bindTo(WallpaperPickerActivity wallpaperPickerActivity) {
        final CropView cropView = wallpaperPickerActivity.cropView;
        final Uri uri = this.uri;
        cropView.setImageSize(new CropLoadTask(wallpaperPickerActivity, uri, WallpaperCropActivity.getRotationFromExif(null, null, 0, wallpaperPickerActivity, uri)));
        cropView.panEnabled = true;
    }

    @Override
    public final void onPause(WallpaperPickerActivity wallpaperPickerActivity) {
        wallpaperPickerActivity.setWallpaper(uri, new ProfileHolder(wallpaperPickerActivity, 4));
    }

    @Override
    public final boolean isLiveWallpaperPreview() {
        return true;
    }
}
