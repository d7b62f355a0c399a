/*
 * Drives the contextual action mode that deletes wallpaper tiles checked in the picker's
 * wallpapersView. When the delete item is chosen, each checked tile's WallpaperOption is called to
 * act on itself, the tiles are removed and the tile indices are rebuilt. The title shows how many
 * tiles are checked, and the mode ends when none are. On exit every tile is unchecked, the
 * selected tile is reselected and the activity's actionMode reference is cleared.
 */
package com.s22.launcher;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.s22launcher.galaxy.launcher.R;

import java.util.ArrayList;
import java.util.Iterator;

public final class DeleteWallpapersCallback implements ActionMode.Callback {

    public final WallpaperPickerActivity activity;

    public DeleteWallpapersCallback(WallpaperPickerActivity wallpaperPickerActivity) {
        this.activity = wallpaperPickerActivity;
    }

    @Override
    public final boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
        if (menuItem.getItemId() != R.id.menu_delete) {
            return false;
        }
        WallpaperPickerActivity wallpaperPickerActivity = this.activity;
        int childCount = wallpaperPickerActivity.wallpapersView.getChildCount();
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < childCount; i++) {
            CheckableFrameLayout checkableFrameLayout = (CheckableFrameLayout) wallpaperPickerActivity.wallpapersView.getChildAt(i);
            if (checkableFrameLayout.checked) {
                ((WallpaperOption) checkableFrameLayout.getTag()).onResume(wallpaperPickerActivity);
                arrayList.add(checkableFrameLayout);
            }
        }
        // Removal happens in a second pass so that child indices do not shift while the first loop
        // is still reading them.
        Iterator iterator = arrayList.iterator();
        while (iterator.hasNext()) {
            wallpaperPickerActivity.wallpapersView.removeView((View) iterator.next());
        }
        wallpaperPickerActivity.updateTileIndices();
        actionMode.finish();
        return true;
    }

    @Override
    public final boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        actionMode.getMenuInflater().inflate(R.menu.cab_delete_wallpapers, menu);
        return true;
    }

    @Override
    public final void onDestroyActionMode(ActionMode actionMode) {
        WallpaperPickerActivity wallpaperPickerActivity = this.activity;
        int childCount = wallpaperPickerActivity.wallpapersView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            ((CheckableFrameLayout) wallpaperPickerActivity.wallpapersView.getChildAt(i)).setChecked(false);
        }
        wallpaperPickerActivity.selectedTile.setSelected(true);
        wallpaperPickerActivity.actionMode = null;
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        WallpaperPickerActivity wallpaperPickerActivity = this.activity;
        int childCount = wallpaperPickerActivity.wallpapersView.getChildCount();
        int i = 0;
        for (int i2 = 0; i2 < childCount; i2++) {
            if (((CheckableFrameLayout) wallpaperPickerActivity.wallpapersView.getChildAt(i2)).checked) {
                i++;
            }
        }
        // Unchecking the last tile ends the mode instead of showing a zero count; three checked
        // tiles give the plural string for 3.
        if (i == 0) {
            actionMode.finish();
            return true;
        }
        actionMode.setTitle(wallpaperPickerActivity.getResources().getQuantityString(
                R.plurals.number_of_items_selected, i, Integer.valueOf(i)));
        return true;
    }
}
