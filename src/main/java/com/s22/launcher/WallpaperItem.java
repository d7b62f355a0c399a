/*
 * A saved wallpaper option identified by an image id, whose stored file names are looked up
 * through the picker's saved-wallpaper adapter. bindTo() loads the second stored file into the
 * crop view with its EXIF rotation, aligns the crop and turns panning off. onResume() deletes both
 * stored files and the database row. onPause() runs a crop task on that file with noCrop set, and
 * reports an error when the task has no input stream.
 */
package com.s22.launcher;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.util.Pair;

import com.umeng.analytics.MobclickAgent;

import java.io.File;

public final class WallpaperItem extends WallpaperOption {

    public int imageId;
    public BitmapDrawable thumbnail;

    @Override
    public final void bindTo(WallpaperPickerActivity wallpaperPickerActivity) {
        Pair<String, String> loadThumbnailPair = wallpaperPickerActivity.savedWallpaperAdapter.loadThumbnailPair(this.imageId);
        if (loadThumbnailPair == null) {
            return;
        }
        // Only the pair's second name is loaded here; the first name is used only when onResume
        // deletes the item.
        String str = loadThumbnailPair != null ? loadThumbnailPair.second : null;
        File file = new File(wallpaperPickerActivity.getFilesDir(), str);
        CropView cropView =  wallpaperPickerActivity.cropView;
        cropView.setImageSize(new crop.CropLoadTask(null, wallpaperPickerActivity, file.getAbsolutePath(), null, 0,
                WallpaperCropActivity.getRotationFromExif(file.getAbsolutePath(), null, 0, null, null)));
        cropView.alignCrop();
        cropView.panEnabled = false;
    }

    @Override
    public final void onResume(WallpaperPickerActivity wallpaperPickerActivity) {
        int id = this.imageId;
        Pair<String, String> loadThumbnailPair = wallpaperPickerActivity.savedWallpaperAdapter.loadThumbnailPair(id);
        Context context = wallpaperPickerActivity.savedWallpaperAdapter.activity;
        // This needs an existing pair for the id, because the pair is used here without a null
        // check.
        new File(context.getFilesDir(), loadThumbnailPair.first).delete();
        new File(context.getFilesDir(), loadThumbnailPair.second).delete();
        SQLiteDatabase writableDatabase = wallpaperPickerActivity.savedWallpaperAdapter.dbHelper.getWritableDatabase();
        // The row is matched on its id column, with the id passed as a bound argument.
        writableDatabase.delete("saved_wallpaper_images", "id = ?", new String[]{Integer.toString(id)});
    }

    @Override
    public final void onPause(WallpaperPickerActivity wallpaperPickerActivity) {
        String str;
        int id = this.imageId;
        Pair<String, String> loadThumbnailPair = wallpaperPickerActivity.savedWallpaperAdapter.loadThumbnailPair(id);
        if (loadThumbnailPair != null) {
            // A missing pair leaves str null, and that null is passed as is to the rotation lookup
            // and to the crop task.
            str = new File(wallpaperPickerActivity.getFilesDir(), loadThumbnailPair.second).getAbsolutePath();
        } else {
            str = null;
        }
        int rotation = WallpaperCropActivity.getRotationFromExif(str, null, 0, null, null);
        WallpaperCropTask task = new WallpaperCropTask();
        task.inputUri = null;
        task.inputResId = 0;
        task.inputBytes = null;
        task.outputFormat = "jpg";
        task.context = wallpaperPickerActivity;
        task.inputFilePath = str;
        task.init(null, rotation, 0, 0, true, false, null);
        Point point = task.getImageBounds();
        // A null input stream after init is reported together with whether the file exists, and
        // the task still runs.
        if (task.inputStream == null) {
            boolean z = false;
            try {
                z = new File(str).exists();
            } catch (Exception ignored) {
            }
            MobclickAgent.reportError(wallpaperPickerActivity.getApplicationContext(), "WallpaperCropActivity cropTask InStream == null " + z);
        }
        // The callback receives the bounds measured before execute is called.
        task.onEndRunnable = new BindCallbackTask(18, wallpaperPickerActivity, point);
        task.noCrop = true;
        task.execute(new Void[0]);
    }
}
