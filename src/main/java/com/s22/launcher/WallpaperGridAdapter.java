/*
 * List adapter that shows one tile per wallpaper thumbnail entry. It has no constructor that sets
 * its fields, so inflater and wallpapers must be assigned before the list asks for views.
 */
package com.s22.launcher;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;

public final class WallpaperGridAdapter extends BaseAdapter implements ListAdapter {
    public LayoutInflater inflater;
    public ArrayList wallpapers;

    public final int getCount() {
        return this.wallpapers.size();
    }

    public final Object getItem(final int position) {
        return this.wallpapers.get(position);
    }

    public final long getItemId(final int position) {
        return position;
    }

    public final View getView(final int i, final View view, final ViewGroup viewGroup) {
        final Drawable thumb = ((WallpaperThumbnail) this.wallpapers.get(i)).placeholder;
        // A missing placeholder is logged with its position, but a tile is still built with a null
        // drawable.
        if (thumb == null) {
            Log.e("Launcher.WallpaperPickerActivity", "Error decoding thumbnail for wallpaper #" + i);
        }
        return WallpaperPickerActivity.createTileView(this.inflater, view, viewGroup, thumb);
    }
}
