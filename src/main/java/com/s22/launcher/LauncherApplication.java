package com.s22.launcher;

import android.app.Application;
import android.os.Environment;

import java.util.ArrayList;

/**
 * The launcher's application: holds the process-wide instance that non-UI code reaches the
 * context through, and the storage folders that themes and caches are kept in.
 */
public class LauncherApplication extends Application {

    public static LauncherApplication instance;

    /** When set, the launcher keeps all apps on the desktop and uses the desktop tables. */
    public static boolean disableAllApps;

    /** The recently used apps the search screen's recent card shows. */
    public final ArrayList wallpaperThumbnails = new ArrayList();
    /** The search screen's cached entries for the recent apps. */
    public final ArrayList cachedItems = new ArrayList();

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else can run, because getStorageDir reads instance and would throw
        // while it is still null.
        instance = this;
    }

    public static String getExternalStorageRoot() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * The returned path ends in "/", so callers can append a file name directly.
     */
    public static String getStorageDir() {
        return instance.getFilesDir().getAbsolutePath() + "/";
    }
}
