/*
 * Holds storage path helpers and a one-time copy of legacy folders into the launcher's storage
 * directory. migrateLegacyData gates on a stored flag, storage or media permission and the
 * previous version code, then runs copyRecursive for two folder pairs through
 * AdRequestBuilder.executeAsync; deleteRecursive empties a directory tree.
 */
package app.iconpack2;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;

import app.launcher.util.LauncherUtils;

import app.loadingicon.RequestLayoutView;
import app.ui.layout.AppConfig;

import com.s22.launcher.LauncherApplication;
import com.s22.launcher.LauncherFlags;

import app.util.AdRequestBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * File and directory helpers used by the launcher, including the one-time legacy data migration.
 */
public abstract class LauncherFiles {

    public static final String dataDirPath = Environment.getDataDirectory() + "/data/com.s22launcher.galaxy.launcher";

    public static void migrateLegacyData(Activity activity) {
        // if already checked, do nothing.
        if (PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("migrate_android_11", false)) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 33 targets access is gated by the media permission, otherwise by the storage
            // permission; below API 23 no runtime check is made.
            if (AppConfig.atLeastApi33 && activity.getApplicationInfo().targetSdkVersion >= 33) {
                if (RequestLayoutView.checkMediaPermission(activity) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            } else if (RequestLayoutView.checkStoragePermission(activity) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        int oldVersion = PreferenceManager.getDefaultSharedPreferences(activity).getInt("key_primary_version", -1);
        int curVersion = LauncherUtils.getVersionCode(activity);
        // Only upgrades qualify: a missing stored version (-1) or an equal or newer one skips the
        // copy, and each flavor flag has its own highest qualifying old version, e.g. the primary
        // flavor migrates from 75 or below.
        if (oldVersion > 0 && oldVersion < curVersion) {
            if ((LauncherFlags.primaryFlavor && oldVersion <= 75) || (LauncherFlags.secondaryFlavor && oldVersion <= 55) || (LauncherFlags.thirdFlavor && oldVersion <= 30)) {
                AdRequestBuilder.executeAsync(() -> {
                    copyRecursive(new File(getThemePlayDir()), new File(getThemePlayFallbackDir()));
                    copyRecursive(new File(LauncherApplication.getExternalStorageRoot() + "/launcher_s22"), new File(getLauncherDir()));
                }, result -> { });
                // Written with commit() right after queuing, without waiting for the copy or its
                // empty result callback.
                PreferenceManager.getDefaultSharedPreferences(activity).edit()
                        .putBoolean("migrate_android_11", true).commit();
            }
        }
    }

    /**
     * copy directory to destination directory
     */
    public static void copyRecursive(File sourcePath, File destinationPath) {
        // Directories are mirrored recursively; a null listing copies nothing below this level.
        if (sourcePath.isDirectory()) {
            if (!destinationPath.exists()) {
                destinationPath.mkdirs();
            }

            File[] files = sourcePath.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    File file = files[i];
                    copyRecursive(file, new File(destinationPath, file.getName()));
                }
            }
        } else {
            // Existing destination files are never overwritten, and createNewFile also skips the
            // copy if the file appears in between. Data moves through a 256 KiB buffer, and an
            // IOException only gets printed, so one bad file does not stop the rest.
            if (!destinationPath.exists()) {
                try {
                    if (destinationPath.createNewFile()) {
                        FileInputStream fis = new FileInputStream(sourcePath);
                        FileOutputStream fos = new FileOutputStream(destinationPath);
                        byte[] buf = new byte[256 * 1024];
                        int len;
                        while ((len = fis.read(buf)) > 0) {
                            fos.write(buf, 0, len);
                        }
                        fis.close();
                        fos.flush();
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Empties the directory at path but keeps the directory itself: files are deleted,
     * subdirectories are emptied by recursion and then deleted; a missing path or non-directory
     * lists as null and returns, and every exception is swallowed.
     */
    public static void deleteRecursive(String path) {
        try {
            File[] files = new File(path).listFiles();
            if (files == null) {
                return;
            }
            for (File file : files) {
                if (file.isFile()) {
                    file.delete();
                } else {
                    String filePath = file.getAbsolutePath();
                    try {
                        File f = new File(filePath);
                        if (f.exists()) {
                            deleteRecursive(filePath);
                            f.delete();
                        }
                    } catch (Exception e) {
                        // nothing
                    }
                }
            }
        } catch (Exception e) {
            // nothing
        }
    }

    public static String getThemePlayDir() {
        return LauncherApplication.getExternalStorageRoot() + "/.ThemePlay/";
    }

    public static String getThemePlayFallbackDir() {
        return LauncherApplication.getStorageDir() + "/.ThemePlay/";
    }

    public static String getBackupsDir() {
        return getLauncherDir() + "/backups";
    }

    public static String getLauncherDir() {
        return LauncherApplication.getStorageDir() + "launcher_s22";
    }

    public static boolean fileExists(String path) {
        if (path == null) {
            return false;
        }
        return new File(path).exists();
    }

}
