package com.s22.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.s22launcher.galaxy.launcher.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperPickerTest {

    @Test
    public void wallpaperButtonOpensPickerWhoseBuiltInWallpaperIsSet() {
        Launcher launcher = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));
        launcher.workspace.getPageAt(0).performLongClick();
        assertTrue(launcher.findViewById(R.id.wallpaper_button).performClick());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Launcher.sClickDelay));
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        ResolveInfo resolved = launcher.getPackageManager().resolveActivity(intent, 0);
        assertEquals(WallpaperPickerActivity.class.getName(), resolved.activityInfo.name);

        WallpaperPickerActivity picker = Robolectric.buildActivity(WallpaperPickerActivity.class, intent).setup().get();
        View builtIn = picker.wallpapersView.getChildAt(picker.wallpapersView.getChildCount() - 1);
        assertTrue(builtIn.getTag() instanceof WallpaperThumbnail);
        assertEquals("Wallpaper 1 of 1", builtIn.getContentDescription());
        Object shownBefore = picker.cropView.e.source;

        assertTrue(builtIn.performClick());
        assertSame(builtIn, picker.selectedTile);
        assertTrue(builtIn.isSelected());
        assertNotNull(picker.cropView.e.source);
        assertNotSame(shownBefore, picker.cropView.e.source);

        assertTrue(picker.findViewById(R.id.set_wallpaper_button).performClick());
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(picker);
        ModelTest.waitFor(() -> picker.isFinishing());
        assertNotNull(shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void pickedImageBecomesTheSelectedLastTile() throws Exception {
        WallpaperPickerActivity picker = Robolectric.buildActivity(WallpaperPickerActivity.class,
                new Intent(Intent.ACTION_SET_WALLPAPER)).setup().get();
        File image = new File(picker.getCacheDir(), "picked.png");
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(image)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        assertTrue(picker.findViewById(R.id.pick_image_tile).performClick());
        ShadowActivity.IntentForResult request = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        assertEquals("image/*", request.intent.getType());
        shadowOf(picker).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));

        LinearLayout strip = picker.findViewById(R.id.master_wallpaper_list);
        View tile = strip.getChildAt(strip.getChildCount() - 1);
        assertEquals(Uri.fromFile(image), ((WallpaperFileOption) tile.getTag()).uri);
        assertEquals("Wallpaper 2 of 2", tile.getContentDescription());
        assertSame(tile, picker.selectedTile);
        assertTrue(tile.isSelected());
        assertNotNull(picker.cropView.e.source);
    }
}
