package com.evmeria;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import wallpaper.LiveWallpaperEngine;

@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperServiceTest {

    @Test
    public void serviceStartsWithItsEngineAndStopsMarkedGone() {
        // isRunning is static. It is true once onCreate has run and false after destroy, and the
        // service hands out a LiveWallpaperEngine.
        ServiceController<LiveWallpaperService> controller = Robolectric.buildService(LiveWallpaperService.class).create();
        assertTrue(LiveWallpaperService.isRunning);
        assertTrue(controller.get().onCreateEngine() instanceof LiveWallpaperEngine);

        controller.destroy();
        assertFalse(LiveWallpaperService.isRunning);
    }
}
