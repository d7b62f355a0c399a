package com.s22.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.util.Pair;
import android.widget.LinearLayout;

import com.s22launcher.galaxy.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SavedWallpapersTest {

    private static int savedRows(WallpaperPickerActivity activity) {
        Cursor cursor = activity.savedWallpaperAdapter.dbHelper.getReadableDatabase()
                .query("saved_wallpaper_images", null, null, null, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    @Test
    public void croppedImageIsSavedAsTileAndLongPressDeleteRemovesIt() {
        WallpaperPickerActivity picker = Robolectric.buildActivity(WallpaperPickerActivity.class).create().get();
        Bitmap image = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.BLUE);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // What the crop code hands on after setting a picked image.
        new ProfileHolder(picker, 4).saveWallpaper(jpeg.toByteArray());
        assertEquals(1, savedRows(picker));

        // The next time the picker opens, the saved image is a tile of its own.
        WallpaperPickerActivity activity = Robolectric.buildActivity(WallpaperPickerActivity.class).create().get();
        assertEquals(1, activity.savedWallpaperAdapter.getCount());
        WallpaperItem item = (WallpaperItem) activity.savedWallpaperAdapter.getItem(0);
        assertNotNull(item.thumbnail.getBitmap());
        assertTrue(item.isLiveWallpaperPreview());
        Pair files = activity.savedWallpaperAdapter.loadThumbnailPair(item.imageId);
        File thumbnailFile = new File(activity.getFilesDir(), (String) files.first);
        File imageFile = new File(activity.getFilesDir(), (String) files.second);
        assertTrue(thumbnailFile.exists() && imageFile.exists());

        // Long-press the tile, then Delete in the action mode.
        if (activity.wallpapersView == null) {
            activity.wallpapersView = new LinearLayout(activity);
        }
        CheckableFrameLayout tile = new CheckableFrameLayout(activity, null);
        tile.setTag(item);
        item.view = tile;
        tile.setOnLongClickListener(new ViewLongClickListener(activity, 2));
        activity.wallpapersView.addView(tile);
        activity.selectedTile = tile;
        assertTrue(tile.performLongClick());
        assertTrue(tile.checked);
        assertTrue(activity.actionModeCallback.onActionItemClicked(activity.actionMode, new RoboMenuItem(R.id.menu_delete)));

        assertEquals(0, savedRows(activity));
        assertFalse(thumbnailFile.exists());
        assertFalse(imageFile.exists());
        assertEquals(-1, activity.wallpapersView.indexOfChild(tile));
    }

    @Test
    public void ownLiveWallpaperIsListedAndTapOpensItsPreview() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        WallpaperPickerActivity activity = Robolectric.buildActivity(WallpaperPickerActivity.class).create().get();
        WallpaperAdapter adapter = new WallpaperAdapter(activity);
        shadowOf(Looper.getMainLooper()).idle();

        ComponentName own = new ComponentName(activity, "com.evmeria.LiveWallpaperService");
        LiveWallpaperTile tile = null;
        for (int i = 0; i < adapter.getCount(); i++) {
            LiveWallpaperTile candidate = (LiveWallpaperTile) adapter.getItem(i);
            if (own.equals(candidate.info.getComponent())) {
                tile = candidate;
            }
        }
        assertNotNull(tile);
        assertFalse(tile.isLiveWallpaperPreview());

        tile.bindTo(activity);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, started.getAction());
        assertEquals(own, started.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
    }
}
