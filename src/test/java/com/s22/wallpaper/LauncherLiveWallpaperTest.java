/*
 * Opens the live wallpaper chooser, lays out its grid at phone size so that its item views exist,
 * and checks that its single entry is labelled with the wallpaper's name. Tapping that entry while
 * the wallpaper app is not installed starts an ACTION_VIEW to the app's market page and finishes
 * the chooser.
 */
package com.s22.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.GridView;
import android.widget.TextView;

import com.s22launcher.galaxy.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherLiveWallpaperTest {

    /**
     * A GridView creates its child views only during layout, so without measure and layout
     * getChildAt(0) would return null. The raw 1080 and 1920 carry no mode bits, so they act as
     * UNSPECIFIED measure specs of that size.
     */
    private static GridView shownGrid(LauncherLiveWallpaper screen) {
        GridView grid = screen.findViewById(R.id.kk_wallpaper_grid);
        grid.measure(1080, 1920);
        grid.layout(0, 0, 1080, 1920);
        return grid;
    }

    @Test
    public void tappingTheEffectOpensTheWallpaperAppsStorePageWhenItIsMissing() {
        LauncherLiveWallpaper screen = Robolectric.buildActivity(LauncherLiveWallpaper.class).setup().get();
        GridView grid = shownGrid(screen);
        assertEquals(1, grid.getAdapter().getCount());
        TextView title = grid.getChildAt(0).findViewById(R.id.kk_wallpaper_name);
        assertEquals(screen.getString(R.string.wallpaper_kitkat), title.getText().toString());

        // Position 0 and id 0 match the single item in the adapter.
        grid.performItemClick(grid.getChildAt(0), 0, 0);

        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse("market://details?id=com.s22.wallpaper"), started.getData());
        // After the store page is started, the chooser closes itself.
        assertTrue(screen.isFinishing());
    }
}
