/*
 * Checks icon-pack handling in the launcher under Robolectric with native graphics. One test
 * clears the app context holder so the launcher start builds a fresh icon loader. It then waits on
 * the loader's lock until loading is reported and checks the built-in theme name and the failure
 * flag. The other test puts a launchable mail activity and its home-screen shortcut in place,
 * installs a fake icon pack whose apk carries an appfilter asset and whose resources return a red
 * bitmap, and applies the pack through the theme dialog listener. It then checks that the shortcut
 * already on screen is redrawn with the red icon.
 */
package com.welrovan.lib.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.TextView;

import com.s22.launcher.Launcher;
import com.s22.launcher.LauncherModel;
import com.s22.launcher.LauncherStarter;
import com.s22.launcher.ShortcutInfo2;
import com.s22.launcher.ThemeDialogClickListener;
import com.s22launcher.galaxy.launcher.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import model.ThemeInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IconPackApplyTest {

    /** At the start the built-in theme's icon map, this app's own appfilter_android_l, is read without a failure. */
    @Test
    public void defaultThemeIconMapIsReadAtTheStart() throws Exception {
        com.s22.launcher.AppContextHolder.sInstance = null; // a new process: the holder and its icon loader are made at this start
        Launcher launcher = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));
        app.iconpack2.IconPackLoader loader = com.s22.launcher.AppContextHolder.getInstance(launcher).iconProvider.themeIconHelper;
        // Waits at most 50 rounds of 100 ms, about five seconds, on the loader's lock. Each wait
        // returns on a notify or a timeout, and the loop checks loaded again, so an early wakeup
        // does not end the wait before loading is reported.
        synchronized (loader.lock) {
            for (int i = 0; i < 50 && !loader.loaded; i++) {
                loader.lock.wait(100);
            }
        }
        // If loading has not finished within the wait, these checks see whatever the loader holds
        // at that moment, so a slow load fails here instead of hanging the test.
        assertEquals("com.s22.launcher.androidL", loader.themeName);
        assertEquals(false, loader.loadFailed);
    }

    @Test
    public void appliedIconPackRedrawsTheHomeScreenIcon() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(mail);
        IntentFilter launcherFilter = new IntentFilter(Intent.ACTION_MAIN);
        launcherFilter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(mail, launcherFilter);

        // The first launcher serves only as the context for writing the shortcut row, which uses
        // the arguments -100, 0, 2 and 1. The second launcher later looks the shortcut up on
        // screen id 0 at cell (2, 1).
        Launcher first = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));
        ShortcutInfo2 item = new ShortcutInfo2();
        item.title = "Mail";
        item.itemType = 0;
        item.intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setComponent(mail);
        LauncherModel.addItemToDb(first, item, -100L, 0L, 2, 1);
        // Database writes run on the model's worker looper, so it is drained before the second
        // launcher starts and loads the workspace.
        shadowOf(LauncherModel.sWorker.getLooper()).idle();
        Launcher launcher = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));
        // Loading the workspace passes through both the worker and the main looper, so both are
        // drained in turn, for up to 50 rounds, until a view appears at the shortcut's cell.
        for (int i = 0; i < 50 && launcher.workspace.getScreenWithId(0L).getChildAt(2, 1) == null; i++) {
            shadowOf(LauncherModel.sWorker.getLooper()).idle();
            shadowOf(Looper.getMainLooper()).idle();
        }
        TextView icon = (TextView) launcher.workspace.getScreenWithId(0L).getChildAt(2, 1);
        // Index 1 of the compound drawables is the top drawable, where the shortcut draws its
        // icon; it is kept so its identity can be compared after the pack is applied.
        Drawable before = icon.getCompoundDrawables()[1];

        // an installed icon pack: its appfilter maps the mail app to the pack's drawable "mail_icon"
        PackageInfo pack = new PackageInfo();
        pack.packageName = "com.example.iconpack";
        pack.applicationInfo = new ApplicationInfo();
        pack.applicationInfo.packageName = pack.packageName;
        // The pack's apk is a zip holding only assets/appfilter.xml. Its single item maps the
        // string that ComponentName.toString gives for the mail activity to the drawable
        // mail_icon.
        File apk = new File(app.getCacheDir(), "iconpack.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/appfilter.xml"));
            zip.write(("<resources><item component=\"" + mail + "\" drawable=\"mail_icon\"/></resources>").getBytes());
        }
        // Both source paths point at the same zip, so reading either one finds the appfilter.
        pack.applicationInfo.sourceDir = pack.applicationInfo.publicSourceDir = apk.getPath();
        shadowOf(app.getPackageManager()).installPackage(pack);
        final Bitmap red = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        // Robolectric's ShadowPackageManager returns these resources for the pack's package. Only
        // the name mail_icon of type drawable resolves, to 0x7f0a0001, and only that id yields a
        // drawable: a BitmapDrawable over the 48×48 red bitmap. Any other lookup gives 0 or null.
        ShadowPackageManager.resources.put(pack.packageName, new Resources(app.getAssets(), app.getResources().getDisplayMetrics(), null) {
            @Override
            public int getIdentifier(String name, String type, String packageName) {
                return "mail_icon".equals(name) && "drawable".equals(type) ? 0x7f0a0001 : 0;
            }

            @Override
            public Drawable getDrawableForDensity(int id, int density) {
                return id == 0x7f0a0001 ? new BitmapDrawable(this, red) : null;
            }
        });

        ThemeInfo info = new ThemeInfo();
        info.packageName = pack.packageName;
        info.name = "Pack";
        // Index 0, passed to onClick below, is the position of the Apply label in these options.
        String[] options = {launcher.getString(R.string.theme_apply), launcher.getString(R.string.theme_uninstall)};
        new ThemeDialogClickListener(new IconPackView(launcher, null), options, info, pack.packageName, 1)
                .onClick(new AlertDialog.Builder(launcher).create(), 0);
        // Draining the main looper lets the queued apply and the icon reload run before the
        // drawable is read again.
        shadowOf(Looper.getMainLooper()).idle();

        // the launcher's receiver reloads the icons: the home icon is drawn from the pack
        Drawable after = icon.getCompoundDrawables()[1];
        // assertNotSame compares references, so redrawing with the same drawable object fails. The
        // cast below throws if the icon is not a BitmapDrawable, and the centre pixel must be
        // Color.RED, the colour the pack's bitmap was erased to.
        assertNotSame(before, after);
        Bitmap shown = ((BitmapDrawable) after).getBitmap();
        assertEquals(Color.RED, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
        // Removes the row written above and drains the worker so the delete runs before the test
        // ends.
        LauncherModel.deleteItemFromDb(launcher, item);
        shadowOf(LauncherModel.sWorker.getLooper()).idle();
    }
}
