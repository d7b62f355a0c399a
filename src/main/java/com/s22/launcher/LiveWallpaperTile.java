package com.s22.launcher;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import com.s22launcher.galaxy.launcher.R;

/**
 * An installed live wallpaper in the picker.
 */
public final class LiveWallpaperTile extends WallpaperOption {
    public Drawable thumbnail;
    public WallpaperInfo info;

    /** Opens the system preview of this live wallpaper, from which the user sets it. */
    @Override
    public void bindTo(WallpaperPickerActivity activity) {
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        // The system preview needs the component to know which live wallpaper to show.
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, this.info.getComponent());
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        }
    }
}
