/*
 * List adapter over saved wallpaper images stored in a local SQLite table. The constructor reads
 * every row once into WallpaperItem objects with their decoded thumbnails, and getView builds
 * tiles from those objects. loadThumbnailPair looks up the file paths for one image id on demand.
 */
package com.s22.launcher;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

public final class SavedWallpaperAdapter extends BaseAdapter implements ListAdapter {
    public WallpaperPickerActivity activity;
    public LayoutInflater inflater;
    public ArrayList items;
    public DatabaseHelper dbHelper;

    public SavedWallpaperAdapter(WallpaperPickerActivity activity) {
        this.activity = activity;
        this.inflater = activity.getLayoutInflater();
        // Selector 1 makes the saved_wallpaper_images table.
        this.dbHelper = new DatabaseHelper(activity, "saved_wallpaper_images.db", null, 1, 1);
        this.items = new ArrayList();
        // Newest first; each row's thumbnail file is read from the files directory.
        final Cursor cursor = this.dbHelper.getReadableDatabase().query("saved_wallpaper_images", new String[] { "id", "image_thumbnail" }, null, null, null, null, "id DESC", null);
        while (cursor.moveToNext()) {
            final WallpaperItem item = new WallpaperItem();
            item.imageId = cursor.getInt(0);
            final File thumbnailFile = new File(activity.getFilesDir(), cursor.getString(1));
            // try-with-resources closes the stream even when decoding fails.
            try (FileInputStream in = new FileInputStream(thumbnailFile)) {
                item.thumbnail = new BitmapDrawable(activity.getResources(), BitmapFactory.decodeStream(in));
            } catch (IOException e) {
                // A thumbnail file that cannot be opened still yields an item with an empty
                // drawable, so the list keeps one entry per row.
                item.thumbnail = new BitmapDrawable(activity.getResources(), (Bitmap) null);
            }
            this.items.add(item);
        }
        cursor.close();
    }

    /**
     * Returns the thumbnail and full image file names for the given id, or null when no row
     * matches. The cursor is closed on both paths.
     */
    public final Pair loadThumbnailPair(final int id) {
        final Cursor cursor = this.dbHelper.getReadableDatabase().query("saved_wallpaper_images", new String[] { "image_thumbnail", "image" }, "id = ?", new String[] { Integer.toString(id) }, null, null, null, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            final String thumbnailPath = cursor.getString(0);
            final String imagePath = cursor.getString(1);
            cursor.close();
            return new Pair(thumbnailPath, imagePath);
        }
        cursor.close();
        return null;
    }

    public final int getCount() {
        return this.items.size();
    }

    public final Object getItem(final int position) {
        return this.items.get(position);
    }

    /**
     * Positions serve as ids; the database id is kept in each item's imageId instead.
     */
    public final long getItemId(final int position) {
        return position;
    }

    public final View getView(final int position, final View view, final ViewGroup viewGroup) {
        return WallpaperPickerActivity.createTileView(this.inflater, view, viewGroup, ((WallpaperItem) this.items.get(position)).thumbnail);
    }
}
