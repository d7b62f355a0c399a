package com.s22.launcher;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * This launcher's wallpaper picker (its ACTION_SET_WALLPAPER screen): built-in, saved, picked and
 * live wallpapers as tiles over a crop view.
 */
public class WallpaperPickerActivity extends WallpaperCropActivity {
    public CropView cropView;
    public View controlsView;
    public boolean ignoreNextTap;
    public LinearLayout wallpapersView;
    public View selectedTile;
    public ActionMode actionMode;
    public DeleteWallpapersCallback actionModeCallback;
    public SavedWallpaperAdapter savedWallpaperAdapter;

    // TODO(part C): all bodies

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionModeCallback = new DeleteWallpapersCallback(this);
        savedWallpaperAdapter = new SavedWallpaperAdapter(this);
    }

    public static View createTileView(LayoutInflater inflater, View view, ViewGroup parent, Drawable thumbnail) {
        return view;
    }

    public static void setupTile(FrameLayout tile) {
    }

    public void updateTileIndices() {
    }
}
