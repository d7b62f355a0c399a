package com.s22.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

/** Starts the launcher as the system does and waits (up to 30 s, real time) for its start-up to set the content view and load the side bar. */
public final class LauncherStarter {

    /**
     * At most 3000 rounds of 10 ms, about 30 s; after that the launcher is returned as it is, with
     * no failure.
     */
    public static Launcher start(ActivityController<Launcher> controller) {
        Launcher launcher = controller.setup().get();
        // The side bar loads its cards on a pool thread, then fills its list on the main thread;
        // the wait covers that too, so none of it runs on into the next test's set-up.
        for (int i = 0; i < 3000 && (!launcher.contentViewSet || launcher.slidingMenuHelper != null
                && !(launcher.listFragment instanceof app.sidebar3.SidebarFragment
                        && ((app.sidebar3.SidebarFragment) launcher.listFragment).loading
                        && ((app.sidebar3.SidebarFragment) launcher.listFragment).loadingBar == null)); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10); // real time: the start-up runs on a pool thread (SystemClock.sleep is simulated)
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // One last idle runs whatever the final round posted.
        shadowOf(Looper.getMainLooper()).idle();
        return launcher;
    }

    /** Installs an app whose activity pkg.Main shows in the launcher, under label (may be null). */
    public static ComponentName installApp(String pkg, String label) {
        ComponentName cn = new ComponentName(pkg, pkg + ".Main");
        ActivityInfo ai = new ActivityInfo();
        ai.packageName = pkg;
        ai.name = cn.getClassName();
        ai.nonLocalizedLabel = label;
        ai.applicationInfo = new ApplicationInfo();
        ai.applicationInfo.packageName = pkg;
        ai.applicationInfo.nonLocalizedLabel = label;
        ai.exported = true;
        ShadowPackageManager spm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        spm.addOrUpdateActivity(ai);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        spm.addIntentFilterForActivity(cn, filter);
        return cn;
    }
}
