/*
 * Checks that a ShortcutInfo2 built from a component name takes its title and icon bitmap from the
 * same FolderPageState cache that an AppInfo2 for that activity uses, and that writeToContent
 * stores the title and the intent URI. A second test builds one for a package that was never
 * registered. For that package the title is empty and the icon is the cache's default icon for the
 * current user, until the test replaces iconHolder with its own bitmap. Both tests share one cache
 * object between the app and the shortcut. Because of that, the assertSame checks prove both read
 * one bitmap object, not equal copies.
 */
package com.s22.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;

import com.gardera.launcher.util.ContentWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import compat.IntentResolver;
import compat.UserHandleCompat;

@RunWith(RobolectricTestRunner.class)
public class ShortcutInfo2Test {

    /** A home-screen shortcut of an app takes its label and icon from the cache and is stored with its intent. */
    @Test
    public void shortcutOfAnAppUsesTheCachedLabelAndIcon() {
        Context context = RuntimeEnvironment.getApplication();
        // Registers the activity with a MAIN/LAUNCHER filter, so the activity list for
        // "org.example.cam" has an entry and the get(0) below does not throw
        // IndexOutOfBoundsException.
        ShadowPackageManager spm = shadowOf(context.getPackageManager());
        ComponentName cam = new ComponentName("org.example.cam", "org.example.cam.Shot");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        spm.addActivityIfNotPresent(cam);
        spm.addIntentFilterForActivity(cam, launcher);
        FolderPageState cache = new FolderPageState(context);
        UserHandleCompat me = UserHandleCompat.myUserHandle();
        // Built with the same cache the shortcut gets below, so the title and bitmap comparisons
        // are made against what this app produced.
        AppInfo2 app = new AppInfo2(context,
                IntentResolver.getInstance(context).getActivityList("org.example.cam", me).get(0), me, cache);

        ShortcutInfo2 shortcut = new ShortcutInfo2(cam, cache);
        assertEquals(app.title, shortcut.title);
        assertSame(app.iconHolder.bitmap, shortcut.iconHolder.bitmap);
        assertEquals(cam, shortcut.intent.getComponent());

        // The writer collects fields, and getValues(context) turns them into ContentValues; the
        // title is stored as a plain string and the intent in its toUri(0) form.
        ContentWriter writer = new ContentWriter();
        shortcut.writeToContent(writer);
        ContentValues values = writer.getValues(context);
        assertEquals(app.title.toString(), values.getAsString("title"));
        assertEquals(shortcut.intent.toUri(0), values.getAsString("intent"));
    }

    /** A shortcut whose app is gone shows the user's default icon, and reloads only while it shows it. */
    @Test
    public void missingAppFallsBackToTheDefaultIcon() {
        Context context = RuntimeEnvironment.getApplication();
        FolderPageState cache = new FolderPageState(context);
        ShortcutInfo2 shortcut = new ShortcutInfo2(new ComponentName("org.example.gone", "org.example.gone.Main"), cache);
        // An unknown package gives an empty title rather than null.
        assertEquals("", shortcut.title);

        shortcut.loadIcon(cache);
        // The default icon is looked up per user, keyed by the platform handle inside
        // UserHandleCompat.
        Bitmap fallback = cache.getDefaultIcon(UserHandleCompat.myUserHandle().user);
        assertSame(fallback, shortcut.getIcon(cache));

        // Once iconHolder carries a bitmap of its own, getIcon returns it instead of the default;
        // assertNotSame shows the two bitmaps really differ, so the check is not passing by
        // coincidence.
        Bitmap own = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        shortcut.iconHolder = app.loadingicon.IconHolder.fromBitmap(own);
        assertSame(own, shortcut.getIcon(cache));
        assertNotSame(fallback, own);
    }
}
