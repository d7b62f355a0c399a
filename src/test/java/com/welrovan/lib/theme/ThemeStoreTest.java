/*
 * Drives the launcher's store screen end to end under Robolectric. It covers opening the store on
 * a named tab, applying an installed theme, setting a picked image as wallpaper through the crop
 * screen, applying an icon pack, and listing and downloading online themes. The open helper turns
 * a launcher action into the started store intent and builds that activity; pick and set chain the
 * wallpaper tab's result handler, the cropper and the shadow WallpaperManager. The online tests
 * run a local JDK HttpServer on a free port, write its base URL into the request preferences, and
 * run the config service by hand before showing the Online page.
 */
package com.welrovan.lib.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.s22.launcher.Launcher;
import com.s22.launcher.LauncherStarter;
import com.s22launcher.galaxy.launcher.R;

import app.prefs.PrefHelper;
import app.store.tabs.StoreTabFragments;
import app.theme.tabs.ThemeTabFragment;
import com.lib.request.PrefUtils;
import com.sun.net.httpserver.HttpServer;
import com.welrovan.lib.theme.config.ThemeConfigService;
import model.ThemeInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemeStoreTest {

    private static KKStoreTabHostActivity open(Launcher launcher, String target) {
        // The action listener built with 99 and the target only starts an activity. The test reads
        // that intent back from the launcher's shadow and builds the store from it, so whatever
        // the launcher put in the intent reaches the store unchanged.
        new app.prime.ActionClickListener(99, target, launcher).onClick(new AlertDialog.Builder(launcher).create(), 0);
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(KKStoreTabHostActivity.class.getName(), started.getComponent().getClassName());
        // setup takes the activity through create, start and resume, so the tabs and pager exist
        // before the checks run.
        return Robolectric.buildActivity(KKStoreTabHostActivity.class, started).setup().get();
    }

    @Test
    public void storeOpensFromTheLauncherOnTheTabItNames() {
        Launcher launcher = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));

        KKStoreTabHostActivity store = open(launcher, "wallpaper");
        // The store always has two tabs and two pages. The wallpaper target checks the wallpaper
        // button and shows page 1; theme_store checks the theme button and shows page 0.
        assertEquals(2, store.tabGroup.getChildCount());
        assertEquals(2, store.viewPager.getAdapter().getItemCount());
        assertEquals(R.id.wallpaper_tab, store.tabGroup.getCheckedRadioButtonId());
        assertEquals(1, store.viewPager.getCurrentItem());

        // A second open from the same launcher builds a new store activity, so the page chosen by
        // the first open does not carry over.
        store = open(launcher, "theme_store");
        assertEquals(R.id.theme_tab, store.tabGroup.getCheckedRadioButtonId());
        assertEquals(0, store.viewPager.getCurrentItem());
    }

    @Test
    public void appliedThemeReachesTheLauncher() {
        Launcher launcher = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));
        // The theme goes straight into the installed view's list, with fromConfig set and a path
        // that does not exist, so the test needs no installed package or theme files.
        ThemeInstalledView installed = new ThemeInstalledView(launcher, null);
        ThemeInfo theme = new ThemeInfo();
        theme.packageName = "com.s22launcher.theme.blue";
        theme.name = "Blue";
        theme.path = "/nowhere/";
        theme.fromConfig = true;
        installed.themes.add(theme);

        installed.applyTheme(0);
        // The apply reaches the launcher through the main looper, so idling it lets the launcher
        // store the theme before the preferences are read.
        shadowOf(Looper.getMainLooper()).idle();

        // the launcher's receiver takes the theme: its package for the icons, its name kept
        assertEquals("com.s22launcher.theme.blue", PrefHelper.getThemePackageName(launcher));
        // The display name is read from the PrefsHelper store under the key pref_theme_app_name,
        // with null as the default if it was never written.
        assertEquals("Blue", prefs.PrefsHelper.getInstance(launcher)
                .getString(prefs.PrefsHelper.getPrefsName(launcher), "pref_theme_app_name", null));
    }

    /** Picks image in the store's wallpaper tab; the crop screen it goes through. */
    private static WallpaperCropperActivity pick(Bitmap image) throws Exception {
        // Each call starts its own launcher and store, so every test that uses pick begins from a
        // fresh store.
        Launcher launcher = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));
        KKStoreTabHostActivity store = open(launcher, "wallpaper");
        File picked = new File(store.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // PNG is lossless, so the pixels read back unchanged and the colour checks can be
            // exact; PNG ignores the quality value of 100.
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // The store's result handler gets request code 1, RESULT_OK and the file Uri, as a picker
        // would return them, and must start the cropper in response.
        store.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(store).getNextStartedActivity();
        assertEquals(WallpaperCropperActivity.class.getName(), crop.getComponent().getClassName());
        return Robolectric.buildActivity(WallpaperCropperActivity.class, crop).setup().get();
    }

    /** Taps the crop screen's Set button; the wallpaper it sets. */
    private static Bitmap set(WallpaperCropperActivity cropper) throws Exception {
        cropper.findViewById(R.id.wallpaperset).performClick();
        WallpaperManager wallpapers = cropper.wallpaperManager;
        // The Set click may complete later, so the loop idles the main looper and sleeps 10 ms,
        // for up to 500 rounds (about five seconds), until the shadow WallpaperManager holds a
        // system bitmap. A null return means no wallpaper arrived.
        for (int i = 0; i < 500 && shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM);
    }

    @Test
    public void pickedImageGoesThroughTheCropScreenToTheWallpaper() throws Exception {
        Bitmap image = Bitmap.createBitmap(400, 800, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.BLUE);
        Bitmap set = set(pick(image));
        // A solid blue image is blue at its centre whatever crop or scale is applied, so this
        // checks only the path from the picker to the wallpaper.
        assertEquals(Color.BLUE, set.getPixel(set.getWidth() / 2, set.getHeight() / 2));
    }

    @Test
    public void draggedCropWindowIsWhatTheWallpaperTakes() throws Exception {
        // a wide picture whose left tenth is red: the centred crop window leaves it out
        Bitmap image = Bitmap.createBitmap(1600, 800, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.BLUE);
        // Red covers columns 0 to 159, the left tenth of the 1600 px width.
        new Canvas(image).drawRect(0, 0, 160, 800, paint(Color.RED));
        WallpaperCropperActivity cropper = pick(image);
        // Idling lets the crop view lay out, so its width and height are set before the touch
        // centre is computed.
        shadowOf(Looper.getMainLooper()).idle();

        // a drag from the window's centre far to the left moves it to the picture's left edge
        View crop = cropper.cropImageView;
        // The drag starts at the view's centre and ends at x 0 with y unchanged. It uses three
        // events that share down time t and are 50 ms apart.
        float x = crop.getWidth() / 2f, y = crop.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        crop.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        crop.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 0, y, 0));
        crop.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 0, y, 0));
        Bitmap set = set(cropper);
        // The pixel at x 1 must be red and the pixel two in from the right must be blue, so the
        // set image starts at the picture's left edge, where the red strip is.
        assertEquals(Color.RED, set.getPixel(1, set.getHeight() / 2));
        assertEquals(Color.BLUE, set.getPixel(set.getWidth() - 2, set.getHeight() / 2));
    }

    private static Paint paint(int color) {
        Paint paint = new Paint();
        paint.setColor(color);
        return paint;
    }

    @Test
    public void tappedIconPackOffersApplyAndTheSearchEntryOpensTheStore() throws Exception {
        ComponentName pack = LauncherStarter.installApp("com.example.iconpack", "Pack");
        // The pack's activity also gets a filter for the org.adw.launcher.THEMES action, in
        // addition to the launchable app that installApp registers.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(pack, new IntentFilter("org.adw.launcher.THEMES"));
        Launcher launcher = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));
        KKStoreTabHostActivity store = open(launcher, "theme_store");
        // The pager opens on the theme tab, so the fragment found for it is cast to
        // ThemeTabFragment; clicking its tab child 2 switches to the icon pack page.
        ThemeTabFragment tab = (ThemeTabFragment) StoreTabFragments.findTabFragment(store, store.viewPager);
        tab.tabLayout.getChildAt(2).performClick();
        RecyclerView list = tab.iconPackView.recyclerView;
        // The list fills in later. Up to 500 rounds of idling plus a 10 ms sleep wait until
        // position 1 is laid out, which is the closing search row after the single pack at 0.
        for (int i = 0; i < 500 && list.getLayoutManager().findViewByPosition(1) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // the pack's row offers Apply and Uninstall; Apply makes it the launcher's icon pack
        list.getLayoutManager().findViewByPosition(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // ShadowDialog returns the last dialog shown; the cast to the AppCompat AlertDialog throws
        // if the row opened a different kind of dialog.
        ListView options = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(2, options.getCount());
        options.performItemClick(options.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.example.iconpack", PrefHelper.getThemePackageName(launcher));

        // the closing "Search more IconPacks" row opens the store's icon pack search
        list.getLayoutManager().findViewByPosition(1).performClick();
        // The search row must start an activity whose data is exactly the market: search Uri with
        // query IconPack; it is read back from the store's shadow.
        assertEquals("market://search?q=IconPack", shadowOf(store).getNextStartedActivity().getDataString());
    }

    /** Opens the store's theme tab against the server at base and taps its Online tab. */
    private static ThemeTabFragment openOnlineTab(Launcher launcher, String base) {
        // commit writes the base URL synchronously, so it is stored before the store opens and the
        // theme tab starts the config service.
        launcher.getSharedPreferences(PrefUtils.PREF_NAME_KEY, 0).edit().putString(PrefUtils.BASE_URL_KEY, base).commit();
        KKStoreTabHostActivity store = open(launcher, "theme_store");
        // the theme tab asks the config service for the online list
        Intent asked = shadowOf(store).getNextStartedService();
        // Robolectric does not run started services by itself. The service is built from the same
        // intent and onHandleIntent is called on the test thread, then idling the main looper runs
        // anything it posted.
        Robolectric.buildIntentService(ThemeConfigService.class, asked).create().get().onHandleIntent(asked);
        shadowOf(Looper.getMainLooper()).idle();
        ThemeTabFragment tab = (ThemeTabFragment) StoreTabFragments.findTabFragment(store, store.viewPager);
        // Tab child 0 shows the Online page.
        tab.tabLayout.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return tab;
    }

    private static HttpServer sunnyServer() throws Exception {
        // Port 0 makes the system pick a free port. The base URL built from that port is embedded
        // in the served JSON, so the follow-up URLs point back to this server. The config endpoint
        // names themes.json as the theme config with an empty wallpaper config, and themes.json
        // lists one theme, Sunny, whose apk URL is on this server.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        serve(server, "/cfg/get_theme_cfgzip.php", ("{\"theme_cfg\":\"" + base + "themes.json\",\"wallpaper_cfg\":\"\"}").getBytes(StandardCharsets.UTF_8));
        serve(server, "/themes.json", ("{\"config_version\":3,\"data\":[{\"package_name\":\"com.s22launcher.theme.sunny\","
                + "\"theme_name_en\":\"Sunny\",\"apk_url\":\"" + base + "sunny.apk\"}]}").getBytes(StandardCharsets.UTF_8));
        // Contexts can still be added after start, as the download test does for sunny.apk.
        server.start();
        return server;
    }

    private static String base(HttpServer server) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @Test
    public void onlineTabListsTheThemesOfTheConfiguredServer() throws Exception {
        Launcher launcher = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));
        HttpServer server = sunnyServer();
        try {
            ThemeTabFragment tab = openOnlineTab(launcher, base(server));
            // The list parsed from themes.json has one theme, and its name comes from
            // theme_name_en.
            assertEquals(1, tab.onlineView.onlineThemes.size());
            assertEquals("Sunny", ((ThemeInfo) tab.onlineView.onlineThemes.get(0)).name);
            // its row on the Online page shows the theme's name
            View row = tab.onlineView.recyclerView.getLayoutManager().findViewByPosition(0);
            assertEquals("Sunny", ((TextView) row.findViewById(R.id.theme_name)).getText().toString());
        } finally {
            // stop(0) closes the server without delay, even when an assertion failed, so its port
            // is released.
            server.stop(0);
        }
    }

    @Test
    public void downloadButtonOfAnOnlineThemeFetchesItsApk() throws Exception {
        Launcher launcher = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));
        HttpServer server = sunnyServer();
        ByteArrayOutputStream apk = new ByteArrayOutputStream();
        // The apk is built in memory as a zip holding only theme.xml. After the download it is
        // expected to be unpacked into a folder named after the apk, sunny.
        try (ZipOutputStream zip = new ZipOutputStream(apk)) {
            zip.putNextEntry(new ZipEntry("theme.xml"));
            zip.write("<theme/>".getBytes(StandardCharsets.UTF_8));
        }
        serve(server, "/sunny.apk", apk.toByteArray());
        try {
            ThemeTabFragment tab = openOnlineTab(launcher, base(server));
            // a tap on the row offers the download; its Download button fetches the apk into the theme folder
            tab.onlineView.recyclerView.getLayoutManager().findViewByPosition(0).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Paths are formed by appending to getThemePlayDir, so that directory string is taken
            // to end with a separator.
            File unpacked = new File(KKStoreTabHostActivity.getThemePlayDir() + "sunny/theme.xml");
            // The download finishes later, so the loop waits up to about five seconds for the
            // unpacked theme.xml, then checks both the saved apk and the unpacked file.
            for (int i = 0; i < 500 && !unpacked.exists(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertTrue(new File(KKStoreTabHostActivity.getThemePlayDir() + "sunny.apk").exists());
            assertTrue(unpacked.exists());
        } finally {
            server.stop(0);
        }
    }

    /**
     * Registers a handler for path that answers every request with status 200, the exact byte
     * length and the given bytes; paths ending in .zip also get an application/zip Content-Type.
     * Closing the response body ends each exchange.
     */
    public static void serve(HttpServer server, String path, byte[] bytes) {
        server.createContext(path, exchange -> {
            if (path.endsWith(".zip")) {
                exchange.getResponseHeaders().add("Content-Type", "application/zip");
            }
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
    }
}
