/*
 * Runs the live wallpaper service under Robolectric in two tests. One creates and destroys the
 * service, checking the static isRunning flag and the type of engine the service hands out. The
 * other binds the service's wallpaper interface and attaches and detaches two preview engines in
 * turn, the way the system does. It then checks that no thread started during the second round
 * outlives it, comparing the threads alive before the second attach with those still alive after
 * both detaches.
 */
package com.evmeria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperColors;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Binder;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.service.wallpaper.IWallpaperConnection;
import android.service.wallpaper.IWallpaperEngine;
import android.service.wallpaper.IWallpaperService;
import android.service.wallpaper.WallpaperService;
import android.view.Display;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import com.s22.launcher.ModelTest;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import wallpaper.LiveWallpaperEngine;

@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperServiceTest {

    @Test
    public void serviceStartsWithItsEngineAndStopsMarkedGone() {
        // create() runs the service's onCreate, which must have set the static isRunning flag
        // before the first check.
        ServiceController<LiveWallpaperService> controller = Robolectric.buildService(LiveWallpaperService.class).create();
        assertTrue(LiveWallpaperService.isRunning);
        assertTrue(controller.get().onCreateEngine() instanceof LiveWallpaperEngine);

        // destroy() runs onDestroy; from then on the static flag must read false.
        controller.destroy();
        assertFalse(LiveWallpaperService.isRunning);
    }

    @Test
    public void previewsOpenedAndClosedLeaveNoThreadsBehind() throws Exception {
        // onBind with the wallpaper service action returns the binder the system talks to;
        // asInterface wraps it so the test can call attach and detach as the system would.
        IWallpaperService service = IWallpaperService.Stub.asInterface(Robolectric.buildService(LiveWallpaperService.class)
                .create().get().onBind(new Intent(WallpaperService.SERVICE_INTERFACE)));
        // The engine reports back through this connection; every callback does nothing, since the
        // test checks threads only.
        IWallpaperConnection connection = new IWallpaperConnection.Stub() {
            public void attachEngine(IWallpaperEngine engine, int displayId) {}
            public void engineShown(IWallpaperEngine engine) {}
            public ParcelFileDescriptor setWallpaper(String name) { return null; }
            public void onWallpaperColorsChanged(WallpaperColors colors, int displayId) {}
            public void onLocalWallpaperColorsChanged(RectF area, WallpaperColors colors, int displayId) {}
        };
        // The system attaches an engine for each preview and detaches it when the preview closes.
        // The first preview also starts the framework's own threads; the second must leave none.
        Set<Thread> earlier = new HashSet<>();
        for (int i = 0; i < 2; i++) {
            earlier.clear();
            earlier.addAll(Thread.getAllStackTraces().keySet());
            Binder token = new Binder();
            // The true argument asks for a preview engine of 1080 by 1920 with empty padding, on
            // the default display.
            service.attach(connection, token, WindowManager.LayoutParams.TYPE_WALLPAPER, true, 1080, 1920, new Rect(),
                    Display.DEFAULT_DISPLAY, WallpaperManager.FLAG_SYSTEM, null);
            // The engine is set up through messages on the main looper, so idling it lets that
            // work run before the detach comes.
            shadowOf(Looper.getMainLooper()).idle();
            service.detach(token);
        }
        // Engines end asynchronously after detach, so waitFor polls until every live thread was
        // already alive before the second attach.
        ModelTest.waitFor(() -> earlier.containsAll(Thread.getAllStackTraces().keySet()));
        Set<Thread> left = new HashSet<>(Thread.getAllStackTraces().keySet());
        // Whatever remains here was started by the second preview and survived its detach.
        left.removeAll(earlier);
        assertEquals(Collections.emptySet(), left);
    }
}
