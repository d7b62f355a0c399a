/*
 * Checks that an icon shape stored through the launcher's grid_control content provider reshapes a
 * home screen icon. The running launcher redraws the Settings shortcut once it is resumed, and a
 * newly started launcher activity draws it shaped as well. The test registers the Settings
 * activity with a launcher filter and a solid blue 96 by 96 icon, so the icon's corner is opaque
 * before the change. After "heart" is stored, the corner pixel is transparent and the centre
 * opaque. shownIcon reads the bitmap from the TextView's top compound drawable.
 */
package com.s22.launcher.grahpics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.s22.launcher.Launcher;
import com.s22.launcher.LauncherStarter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IconShapeRedrawTest {

    /** The system style picker saves "heart": the running launcher redraws its home icon when the user is back, and a launcher started again shows it. */
    @Test
    public void shapeSavedWhileTheLauncherRunsRedrawsItsHomeIcon() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // the default page's Settings icon (default_workspace.xml), an app whose own icon is a full opaque square
        ComponentName settings = new ComponentName("com.android.settings", "com.android.settings.Settings");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(settings);
        IntentFilter launcherFilter = new IntentFilter(Intent.ACTION_MAIN);
        launcherFilter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(settings, launcherFilter);
        Bitmap square = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
        square.eraseColor(Color.BLUE);
        // An opaque square icon makes any transparent corner later come from the shape, not from
        // the app's own artwork.
        shadowOf(context.getPackageManager()).setUnbadgedApplicationIcon(settings.getPackageName(), new BitmapDrawable(context.getResources(), square));
        org.robolectric.android.controller.ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class);
        Launcher launcher = LauncherStarter.start(controller);
        // Waits until cell (0, 3) of screen 0 holds a view, since the page is filled after start.
        com.s22.launcher.ModelTest.waitFor(() -> launcher.workspace.getScreenWithId(0L).getChildAt(0, 3) != null);
        TextView icon = (TextView) launcher.workspace.getScreenWithId(0L).getChildAt(0, 3);
        // Baseline: the corner is clearly opaque before any shape is stored.
        int plainCorner = Color.alpha(shownIcon(icon).getPixel(1, 1));
        assertTrue(plainCorner > 200);

        Uri uri = Uri.parse("content://com.s22launcher.galaxy.launcher.grid_control/icon_shape_name");
        ContentValues values = new ContentValues();
        values.put("name", "heart");
        // The value is written while the launcher is paused, as when a system style picker is in
        // front, and the resume afterwards is what brings the redraw.
        controller.pause();
        context.getContentResolver().update(uri, values, null, null);
        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap shaped = shownIcon(icon);
        // The corner is fully transparent and the centre fully opaque, so a mask was applied
        // rather than the icon being faded as a whole.
        assertEquals(0, Color.alpha(shaped.getPixel(1, 1)));
        assertEquals(255, Color.alpha(shaped.getPixel(shaped.getWidth() / 2, shaped.getHeight() / 2)));

        // a launcher activity started again in the same process shows it too
        Launcher again = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));
        // The second activity draws the stored shape too, so it holds across activity instances in
        // one process.
        com.s22.launcher.ModelTest.waitFor(() -> again.workspace.getScreenWithId(0L).getChildAt(0, 3) != null);
        assertEquals(0, Color.alpha(shownIcon((TextView) again.workspace.getScreenWithId(0L).getChildAt(0, 3)).getPixel(1, 1)));
    }

    private static Bitmap shownIcon(TextView icon) {
        // Index 1 of getCompoundDrawables is the top drawable; the cast expects a BitmapDrawable
        // there.
        return ((BitmapDrawable) icon.getCompoundDrawables()[1]).getBitmap();
    }
}
