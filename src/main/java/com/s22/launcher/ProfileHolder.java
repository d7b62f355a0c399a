/*
 * One holder type serves several callers: mode and the runtime type of source decide the role, and
 * each method casts source to the type it needs, so a mismatched source throws ClassCastException.
 * As an item filter it matches a component by package in mode 2 or by full name otherwise. As an
 * icon-pick callback it either resets the custom icon or opens the icon chooser. It can also store
 * wallpaper bytes and a thumbnail in the saved-wallpaper table, and in mode 0 it prints a grid
 * configuration.
 */
package com.s22.launcher;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;

import com.welrovan.editlib.ChangeIconSelectActivity;
import com.s22launcher.galaxy.launcher.R;
import com.gardera.launcher.model.data.ItemInfo;

import iconedit.IconEntry;
import iconedit.ItemCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ProfileHolder implements ItemCallback, ItemFilter {
    public final int mode;
    public Object source;

    /**
     * This gives mode 0 with a null source, so the mode-0 toString throws NullPointerException
     * until source is assigned.
     */
    public ProfileHolder() {
        this.mode = 0;
    }

    public ProfileHolder(Object source, int mode) {
        this.mode = mode;
        this.source = source;
    }

    /**
     * This is a static helper that uses none of the holder's state. applyDimension multiplies dp
     * by metrics.density before the rounding.
     */
    public static int dipToPixels(float dpValue, DisplayMetrics metrics) {
        // For example, 8dp at density 2.0 rounds to 16px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, metrics));
    }

    public AppGridConfig getGrid() {
        return (AppGridConfig)this.source;
    }

    /**
     * Mode 2 compares only package names, so every component of that package matches. Other modes
     * need an exact ComponentName match, class name included. componentName must be non-null.
     */
    public boolean accept(FolderInfo2 folderInfo, ItemInfo info, ComponentName componentName) {
        boolean result;
        switch(this.mode) {
            case 2:
                result = componentName.getPackageName().equals((String)this.source);
                break;
           
            default:
                result = componentName.equals((ComponentName)this.source);
        }

        return result;
    }

    public void pick(Object item) {
        IconEntry entry = (IconEntry)item;
        // Picking an entry from package com.s22.launcher resets the dialog's custom icon instead
        // of opening the chooser.
        if(entry.packageName.equals("com.s22.launcher")) {
            IconEditDialog.resetCustomIcon(((IconPickListener)source).dialog);
            return;
        }
        Object callback = this.source;
        IconEditDialog dialog = ((IconPickListener)callback).dialog;

        // The chooser receives the entry's package and title as extras. Request code 16 identifies
        // this pick when the result is delivered back to the launcher.
        Intent intent = new Intent(dialog.launcher, ChangeIconSelectActivity.class);

        intent.putExtra("package_name", entry.packageName);
        intent.putExtra("app_name", entry.title);
        dialog = ((IconPickListener)callback).dialog;
        if (dialog.launcher != null) {
            dialog.launcher.startActivityForResult(intent, 16);
            return;
        } else {
            return;
        }
    }

    /**
     * Writes the image, plus a JPEG thumbnail at quality 95 sized from the thumbnail dimens, into
     * uniquely named files in the app's files directory. createTempFile reserves the unique name,
     * and openFileOutput in mode 0 (MODE_PRIVATE) then writes that same file by name. On
     * IOException the error is logged, no row is added, and files already written stay on disk.
     */
    public void saveWallpaper(byte[] imageBytes) {
        WallpaperPickerActivity activity = (WallpaperPickerActivity)this.source;
        Resources resources = activity.getResources();
        Bitmap thumbnail = WallpaperPickerActivity.createThumbnail(new Point(resources.getDimensionPixelSize(R.dimen.wallpaperThumbnailWidth), resources.getDimensionPixelSize(R.dimen.wallpaperThumbnailHeight)), null, null, imageBytes, null, 0, 0, true);
        SavedWallpaperAdapter savedWallpaperAdapter = activity.savedWallpaperAdapter;
        Context context = savedWallpaperAdapter.activity;
        try
        {
            File imageFile = File.createTempFile("wallpaper", "", context.getFilesDir());
            FileOutputStream imageStream = context.openFileOutput(imageFile.getName(), 0);
            imageStream.write(imageBytes);
            imageStream.close();
            File thumbFile = File.createTempFile("wallpaperthumb", "", context.getFilesDir());
            FileOutputStream thumbStream = context.openFileOutput(thumbFile.getName(), 0);
            thumbnail.compress(Bitmap.CompressFormat.JPEG, 95, thumbStream);
            thumbStream.close();
            // The row is inserted only after both files are closed, so stored names point at fully
            // written files.
            SQLiteDatabase database = savedWallpaperAdapter.dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("image_thumbnail", thumbFile.getName());
            values.put("image", imageFile.getName());
            database.insert("saved_wallpaper_images", null, values);
        }
        catch (IOException e)
        {
            Log.e("Launcher3.SavedWallpaperImages", "Failed writing images to storage " + e);
        }
    }

/**
 * Mode 0 prints the grid configuration on one line, each short label followed by the field beside
 * it. Other modes fall back to Object.toString.
 */
public String toString() {
        switch (mode) {
            case 0:
                StringBuilder builder = new StringBuilder().append("-------- DYNAMIC GRID ------- \n");
                AppGridConfig grid = (AppGridConfig)this.source;
                builder.append("Wd: ").append(grid.centerX).append(", ");
                builder.append("Hd: ").append(grid.centerY).append(", ");
                builder.append("W: ").append(grid.screenWidth).append(", ");
                builder.append("H: ").append(grid.screenHeight).append(" [");
                builder.append("r: ").append(grid.gridRows).append(", ");
                builder.append("c: ").append(grid.gridColumns).append(", ");
                builder.append("is: ").append(grid.iconSizePx).append(", ");
                builder.append("its: ").append(grid.textScale).append(", ");
                builder.append("cw: ").append(grid.cellSize).append(", ");
                builder.append("ch: ").append(grid.cellHeight).append(", ");
                builder.append("hc: ").append(grid.hotseatCount).append(", ");
                builder.append("his: ").append(grid.maxIconSizePx).append("]");
                return builder.toString();

            default:
                return super.toString();
        }
    }
}
