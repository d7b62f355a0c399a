package com.s22.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;

import com.s22launcher.galaxy.launcher.R;

import loader.CropLoadTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperCropTaskTest {

    @Test
    public void pickedImageBecomesTheWallpaperAndASavedTile() throws Exception {
        WallpaperPickerActivity picker = Robolectric.buildActivity(WallpaperPickerActivity.class).create().get();
        if (picker.savedWallpaperAdapter.dbHelper == null) {
            // until the saved-tiles part opens it, open the table the way its users do
            picker.savedWallpaperAdapter.dbHelper = new DatabaseHelper(picker, "saved_wallpaper_images.db", null, 1, 1);
        }
        File picked = new File(picker.getCacheDir(), "picked.png");
        Bitmap image = Bitmap.createBitmap(300, 600, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        picker.setWallpaper(Uri.fromFile(picked), new ProfileHolder(picker, 4));
        for (int i = 0; i < 500 && !picker.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        Bitmap set = shadowOf(WallpaperManager.getInstance(picker)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(300, set.getWidth());
        assertEquals(Color.RED, set.getPixel(150, 300));
        try (Cursor row = picker.savedWallpaperAdapter.dbHelper.getReadableDatabase()
                .query("saved_wallpaper_images", new String[]{"image_thumbnail", "image"}, null, null, null, null, null)) {
            assertEquals(1, row.getCount());
            row.moveToFirst();
            assertTrue(new File(picker.getFilesDir(), row.getString(0)).length() > 0);
            assertTrue(new File(picker.getFilesDir(), row.getString(1)).length() > 0);
        }
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(600, picker.getSharedPreferences("com.android.launcher3.WallpaperCropActivity", 0)
                .getInt("wallpaper_default.height", 0));
    }

    @Test
    public void builtInWallpaperIsCutToTheScreenShapeAndKeepsTheDefaultSize() throws Exception {
        WallpaperPickerActivity picker = Robolectric.buildActivity(WallpaperPickerActivity.class).create().get();
        picker.getSharedPreferences("com.android.launcher3.WallpaperCropActivity", 0).edit()
                .putInt("wallpaper_default.width", 5).putInt("wallpaper_default.height", 5).commit();
        if (picker.cropView == null) {
            picker.cropView = new CropView(picker, null);
        }
        // what the crop view knows of the shown built-in image (a 96x96 PNG)
        CropLoadTask shown = new CropLoadTask();
        shown.imageWidth = 96;
        shown.imageHeight = 96;
        picker.cropView.e.source = shown;

        new WallpaperThumbnail(picker.getResources(), R.drawable.contact_photo_default, null).onPause(picker);
        for (int i = 0; i < 500 && !picker.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        Point size = WallpaperCropActivity.getDefaultWallpaperSize(picker.getResources(), picker.getWindowManager());
        Bitmap set = shadowOf(WallpaperManager.getInstance(picker)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(size.x, set.getWidth());
        assertEquals(size.y, set.getHeight());
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertFalse(picker.getSharedPreferences("com.android.launcher3.WallpaperCropActivity", 0)
                .contains("wallpaper_default.width"));
    }
}
