package com.s22.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.android.controller.ActivityController;

/** Starts the launcher as the system does and waits (up to 30 s, real time) for its start-up to set the content view. */
public final class LauncherStarter {

    public static Launcher start(ActivityController<Launcher> controller) {
        Launcher launcher = controller.setup().get();
        for (int i = 0; i < 3000 && !launcher.contentViewSet; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10); // real time: the start-up runs on a pool thread (SystemClock.sleep is simulated)
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return launcher;
    }
}
