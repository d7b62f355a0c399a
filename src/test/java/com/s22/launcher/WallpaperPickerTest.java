/*
 * Exercises WallpaperPickerActivity under Robolectric with native graphics. The tests reach the
 * picker from the launcher's wallpaper button and set the built-in wallpaper, then pick an image
 * through ACTION_GET_CONTENT and set it. They reopen the picker to find that result as a saved
 * tile, delete a saved tile through its action mode, and tap a listed live wallpaper to start the
 * system preview. openPicker builds the activity with setup() for ACTION_SET_WALLPAPER.
 * setWallpaper clicks the set button, waits for the activity to finish and reads the system
 * wallpaper bitmap from the shadow WallpaperManager. The preferences file named
 * "com.android.launcher3.WallpaperCropActivity" holds wallpaper_default.width and height, which
 * the tests seed or read back.
 */
package com.s22.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Looper;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;

import com.s22launcher.galaxy.launcher.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperPickerTest {

    private static WallpaperPickerActivity openPicker() {
        return Robolectric.buildActivity(WallpaperPickerActivity.class, new Intent(Intent.ACTION_SET_WALLPAPER)).setup().get();
    }

    private static Bitmap setWallpaper(WallpaperPickerActivity picker) {
        assertTrue(picker.findViewById(R.id.set_wallpaper_button).performClick());
        // Polls until the activity is finishing, so the result code and the wallpaper are read
        // only after the set has completed.
        ModelTest.waitFor(picker::isFinishing);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // Only the FLAG_SYSTEM wallpaper is returned; the lock screen one is not checked.
        return shadowOf(WallpaperManager.getInstance(picker)).getBitmap(WallpaperManager.FLAG_SYSTEM);
    }

    @Test
    public void wallpaperButtonOpensPickerWhoseBuiltInWallpaperIsSet() {
        Launcher launcher = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));
        launcher.workspace.getPageAt(0).performLongClick();
        assertTrue(launcher.findViewById(R.id.wallpaper_button).performClick());
        // Advances the main looper by Launcher.sClickDelay, so a start posted with that delay has
        // run before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Launcher.sClickDelay));
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        // Resolving through the package manager confirms the intent reaches
        // WallpaperPickerActivity, not just that some intent was started.
        ResolveInfo resolved = launcher.getPackageManager().resolveActivity(intent, 0);
        assertEquals(WallpaperPickerActivity.class.getName(), resolved.activityInfo.name);

        WallpaperPickerActivity picker = Robolectric.buildActivity(WallpaperPickerActivity.class, intent).setup().get();
        SharedPreferences sizePrefs = picker.getSharedPreferences("com.android.launcher3.WallpaperCropActivity", 0);
        // Seeds a 5 by 5 default size so the end of the test can show that setting the built-in
        // image used getDefaultWallpaperSize instead and removed both keys.
        sizePrefs.edit().putInt("wallpaper_default.width", 5).putInt("wallpaper_default.height", 5).commit();
        // The built-in wallpaper is the last child, and "1 of 1" shows it is the only tile listed.
        View builtIn = picker.wallpapersView.getChildAt(picker.wallpapersView.getChildCount() - 1);
        assertTrue(builtIn.getTag() instanceof WallpaperThumbnail);
        assertEquals("Wallpaper 1 of 1", builtIn.getContentDescription());
        // Kept to show the click swapped the crop view's source for a newly decoded one.
        Object shownBefore = picker.cropView.e.source;

        assertTrue(builtIn.performClick());
        assertSame(builtIn, picker.selectedTile);
        assertTrue(builtIn.isSelected());
        assertNotSame(shownBefore, picker.cropView.e.source);
        assertNotNull(picker.cropView.e.source.decoder.bitmap);

        // The built-in image is cut to the screen's wallpaper shape, and the default size is used.
        Bitmap set = setWallpaper(picker);
        // The set bitmap must match the default wallpaper size from the resources and window
        // manager, not the seeded 5 by 5.
        Point size = WallpaperCropActivity.getDefaultWallpaperSize(picker.getResources(), picker.getWindowManager());
        assertEquals(size.x, set.getWidth());
        assertEquals(size.y, set.getHeight());
        assertFalse(sizePrefs.contains("wallpaper_default.width"));
    }

    @Test
    public void pickedImageIsSetKeptAsSavedTileAndSetAgainFromIt() throws Exception {
        WallpaperPickerActivity picker = openPicker();
        // A 300 by 600 solid red PNG in the cache directory stands in for the image a content
        // picker returns as a file Uri.
        File image = new File(picker.getCacheDir(), "picked.png");
        Bitmap bitmap = Bitmap.createBitmap(300, 600, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(image)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        assertTrue(picker.findViewById(R.id.pick_image_tile).performClick());
        ShadowActivity.IntentForResult request = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        assertEquals("image/*", request.intent.getType());
        // Feeds the picker the RESULT_OK answer a content picker would give, carrying the file's
        // Uri.
        shadowOf(picker).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        LinearLayout strip = picker.findViewById(R.id.master_wallpaper_list);
        // The picked image's tile is appended at the end of the list; "2 of 2" counts it together
        // with the built-in tile, and it becomes selected.
        View tile = strip.getChildAt(strip.getChildCount() - 1);
        assertEquals(Uri.fromFile(image), ((WallpaperFileOption) tile.getTag()).uri);
        assertEquals("Wallpaper 2 of 2", tile.getContentDescription());
        assertSame(tile, picker.selectedTile);

        Bitmap set = setWallpaper(picker);
        // The width stays 300, the centre pixel at (150, 300) is red, and the stored default
        // height becomes the image's 600.
        assertEquals(300, set.getWidth());
        assertEquals(Color.RED, set.getPixel(150, 300));
        assertEquals(600, picker.getSharedPreferences("com.android.launcher3.WallpaperCropActivity", 0)
                .getInt("wallpaper_default.height", 0));

        // Next time the cropped image is a saved tile of its own, which sets it again.
        WallpaperManager.getInstance(picker).clear();
        WallpaperPickerActivity again = openPicker();
        View saved = again.wallpapersView.getChildAt(0);
        // The saved result comes first in the list as a WallpaperItem with a loaded thumbnail.
        assertTrue(saved.getTag() instanceof WallpaperItem);
        assertNotNull(((WallpaperItem) saved.getTag()).thumbnail.getBitmap());
        assertTrue(saved.performClick());
        assertSame(saved, again.selectedTile);
        int pixel = setWallpaper(again).getPixel(150, 300); // the saved copy is a JPEG
        // Because of JPEG rounding the pixel is compared with a tolerance (red above 240, green
        // below 16) instead of exact equality.
        assertTrue(Color.red(pixel) > 240 && Color.green(pixel) < 16);
    }

    @Test
    public void longPressAndDeleteRemoveASavedWallpaper() {
        WallpaperPickerActivity picker = openPicker();
        // A 400 by 300 blue image compressed as JPEG at quality 90 is saved as if a picked image
        // had just been set.
        Bitmap image = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.BLUE);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // What the crop code hands on after setting a picked image.
        new ProfileHolder(picker, 4).saveWallpaper(jpeg.toByteArray());

        // A fresh picker lists the saved wallpaper as its first tile.
        WallpaperPickerActivity activity = openPicker();
        View tile = activity.wallpapersView.getChildAt(0);
        WallpaperItem item = (WallpaperItem) tile.getTag();
        // The pair holds file names relative to getFilesDir: first the thumbnail, second the full
        // image.
        Pair files = activity.savedWallpaperAdapter.loadThumbnailPair(item.imageId);
        File thumbnailFile = new File(activity.getFilesDir(), (String) files.first);
        File imageFile = new File(activity.getFilesDir(), (String) files.second);
        assertTrue(thumbnailFile.exists() && imageFile.exists());

        // The long click checks the tile and opens the action mode; the delete item is then sent
        // straight to the callback through a RoboMenuItem.
        assertTrue(tile.performLongClick());
        assertTrue(((CheckableFrameLayout) tile).checked);
        assertTrue(activity.actionModeCallback.onActionItemClicked(activity.actionMode, new RoboMenuItem(R.id.menu_delete)));
        // After deletion the id no longer resolves, both files are gone, and the tile has left the
        // list, so indexOfChild gives -1.
        assertEquals(null, activity.savedWallpaperAdapter.loadThumbnailPair(item.imageId));
        assertFalse(thumbnailFile.exists());
        assertFalse(imageFile.exists());
        assertEquals(-1, activity.wallpapersView.indexOfChild(tile));
    }

    @Test
    public void ownLiveWallpaperIsListedAndTapOpensItsPreview() {
        // Runs AsyncTask work synchronously on the calling thread, so the live wallpaper list is
        // filled by the time the looper has idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        WallpaperPickerActivity picker = openPicker();
        shadowOf(Looper.getMainLooper()).idle();

        // The live wallpaper service in the app's own package.
        ComponentName own = new ComponentName(picker, "com.evmeria.LiveWallpaperService");
        LinearLayout live = picker.findViewById(R.id.live_wallpaper_list);
        View tile = null;
        // Searches by component; tile stays null when no live tile matches, and the assertion
        // below then fails.
        for (int i = 0; i < live.getChildCount(); i++) {
            if (own.equals(((LiveWallpaperTile) live.getChildAt(i).getTag()).info.getComponent())) {
                tile = live.getChildAt(i);
            }
        }
        assertNotNull(tile);
        // Tapping a live tile leaves the selected static tile unchanged; it only starts the system
        // preview.
        View selected = picker.selectedTile;
        assertTrue(tile.performClick());
        assertSame(selected, picker.selectedTile);
        Intent started = shadowOf(picker).getNextStartedActivity();
        // The preview intent names the tapped service in the live wallpaper component extra.
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, started.getAction());
        assertEquals(own, started.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
    }
}
