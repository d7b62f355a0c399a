package com.s22.launcher;

import android.app.Application;
import android.os.Environment;

/**
 * The launcher's application: holds the process-wide instance that non-UI code reaches the
 * context through, and the storage folders that themes and caches are kept in.
 */
public class LauncherApplication extends Application {

    public static LauncherApplication instance;

    /** When set, the launcher keeps all apps on the desktop and uses the desktop tables. */
    public static boolean disableAllApps;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static String getExternalStorageRoot() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static String getStorageDir() {
        return instance.getFilesDir().getAbsolutePath() + "/";
    }
}
