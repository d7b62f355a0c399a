package tools.system.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Memory figures and the background-process release behind the toolbar's boost.
 */
public class MemoryCleaner {
    private static ActivityManager activityManager;
    private static long memoryReleased;

    public static void init(Context context) {
        activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    /** Free memory in bytes as the system reports it. */
    public static long getMemoryAvailable() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(info);
        return info.availMem;
    }

    /** Free memory in bytes, read again for this context. */
    public static long getMemoryRemaining(Context context) {
        if (activityManager == null) init(context);
        return getMemoryAvailable();
    }

    public static void setMemoryReleased(long released) {
        memoryReleased = released;
    }

    /** Kills the background processes of other packages. */
    public static void release(Context context) {
        if (activityManager == null) init(context);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes == null) return;
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE
                    || process.pkgList == null) continue;
            for (String pkg : process.pkgList) {
                if (!pkg.equals(context.getPackageName())) activityManager.killBackgroundProcesses(pkg);
            }
        }
    }
}
