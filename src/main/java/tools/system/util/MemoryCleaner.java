package tools.system.util;

import android.content.Context;

import app.launcher.util.LauncherUtils;

import com.s22.customwidget.ClearViewIcon;

/**
 * Memory figures and the background-process release behind the toolbar's boost, as the cleanup
 * widget reads and releases them.
 */
public class MemoryCleaner {
    private static Context appContext;
    private static long memoryReleased;

    public static void init(Context context) {
        // The application context is kept so this static field never holds an activity.
        appContext = context.getApplicationContext();
    }

    /** Free memory in bytes as the system reports it. */
    public static long getMemoryAvailable() {
        // Reads through the context stored by init, so init has to run first.
        return LauncherUtils.getAvailableMemory(appContext);
    }

    /** Free memory in bytes, read again for this context. */
    public static long getMemoryRemaining(Context context) {
        return LauncherUtils.getAvailableMemory(context);
    }

    public static void setMemoryReleased(long released) {
        memoryReleased = released;
    }

    /** Ends the background processes of the other apps. */
    public static void release(Context context) {
        // Acts on the context given here, not the one stored by init.
        ClearViewIcon.cleanUp(context);
    }
}
