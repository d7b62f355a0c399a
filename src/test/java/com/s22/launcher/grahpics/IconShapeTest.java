/*
 * Checks end to end that an icon shape written through the launcher's grid-control content
 * provider is stored and then applied to home-screen icons. The test registers a launchable
 * activity whose icon is a fully opaque square, starts the launcher, and writes the shape name. It
 * then checks the icon provider's shape list and the use_icon_shape preference. Next it saves a
 * shortcut for that activity, forces a cold reload, and samples the shown icon's alpha at a corner
 * and at the centre. Writing "none" at the end must clear the preference again.
 */
package com.s22.launcher.grahpics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.s22.launcher.AppContextHolder;
import com.s22.launcher.IconProvider;
import com.s22.launcher.Launcher;
import com.s22.launcher.LauncherModel;
import com.s22.launcher.LauncherStarter;
import com.s22.launcher.ShortcutInfo2;

import java.util.Collections;

import app.icon2.ColorMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IconShapeTest {

    @Test
    public void shapeChosenInTheSystemStylePickerBecomesTheIconsShape() {
        Context launcher = RuntimeEnvironment.getApplication();
        // an app whose own icon is a full opaque square
        ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Main");
        shadowOf(launcher.getPackageManager()).addActivityIfNotPresent(mail);
        IntentFilter launcherFilter = new IntentFilter(Intent.ACTION_MAIN);
        launcherFilter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(launcher.getPackageManager()).addIntentFilterForActivity(mail, launcherFilter);
        // Every pixel of the 96x96 bitmap is opaque blue, so any transparent pixel in the shown
        // icon can only come from the shape mask.
        Bitmap square = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
        square.eraseColor(Color.BLUE);
        shadowOf(launcher.getPackageManager()).setUnbadgedApplicationIcon(mail.getPackageName(), new BitmapDrawable(launcher.getResources(), square));

        Launcher first = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));
        Uri uri = Uri.parse("content://com.s22launcher.galaxy.launcher.grid_control/icon_shape_name");
        ContentValues values = new ContentValues();
        values.put("name", "circle");
        // The update must report exactly one changed row.
        assertEquals(1, launcher.getContentResolver().update(uri, values, null, null));

        // the icon provider has read the saved shapes
        IconProvider icons = AppContextHolder.getInstance(launcher).iconProvider;
        assertEquals(Collections.singletonList(ColorMode.CIRCLE), icons.getIconShapes());
        // With a default of false, this passes only if the key was actually written as true.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(launcher).getBoolean("use_icon_shape", false));

        // under the default theme the app's home-screen icon is masked: corners clear, centre opaque
        ShortcutInfo2 item = new ShortcutInfo2();
        item.title = "Mail";
        item.itemType = 0;
        item.intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setComponent(mail);
        // Cell (2, 1) on screen id 0 is where the loop and the pixel checks below look for the
        // icon.
        LauncherModel.addItemToDb(first, item, -100L, 0L, 2, 1);
        // The database write is queued on the model's worker looper, which Robolectric runs only
        // when it is idled.
        shadowOf(LauncherModel.sWorker.getLooper()).idle();
        AppContextHolder.getInstance(launcher).model.setLoaded(false); // a cold start: the loader reads the DB
        Launcher home = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));
        // Polls up to 50 times, running the worker looper and then the main looper, until the cell
        // holds a view whose tag is not this in-memory item object, that is, a view bound from
        // what the loader read back.
        for (int i = 0; i < 50 && (home.workspace.getScreenWithId(0L).getChildAt(2, 1) == null
                || home.workspace.getScreenWithId(0L).getChildAt(2, 1).getTag() == item); i++) {
            shadowOf(LauncherModel.sWorker.getLooper()).idle();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Index 1 of getCompoundDrawables is the top drawable, which holds the icon above the
        // label.
        Drawable shown = ((TextView) home.workspace.getScreenWithId(0L).getChildAt(2, 1)).getCompoundDrawables()[1];
        Bitmap icon = ((BitmapDrawable) shown).getBitmap();
        // Pixel (1, 1) lies outside a circle inscribed in the icon, so the mask leaves it at alpha
        // 0 while the centre stays at 255.
        assertEquals(0, Color.alpha(icon.getPixel(1, 1)));
        assertEquals(255, Color.alpha(icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2)));

        // "none" turns the shaping off
        values.put("name", "none");
        launcher.getContentResolver().update(uri, values, null, null);
        // With a default of true, this check fails unless false was stored explicitly.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(launcher).getBoolean("use_icon_shape", true));
    }
}
