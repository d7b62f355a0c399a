package com.s22.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.android.controller.ActivityController;

/** Starts the launcher as the system does and waits for its start-up to set the content view. */
public final class LauncherStarter {

    public static Launcher start(ActivityController<Launcher> controller) {
        Launcher launcher = controller.setup().get();
        for (int i = 0; i < 500 && !launcher.contentViewSet; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return launcher;
    }
}
