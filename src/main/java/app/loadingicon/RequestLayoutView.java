package app.loadingicon;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.LauncherApps;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * The runtime-permission checks of the calendar widgets, the side bar and the icon-pack import:
 * each answers PackageManager.PERMISSION_GRANTED (0) or PERMISSION_DENIED.
 */
public final class RequestLayoutView {
    /**
     * Sent with every request here; the result reaches the activity's onRequestPermissionsResult
     * with this code.
     */
    public static final int REQUEST_CODE_PERMISSIONS = 1;

    private RequestLayoutView() {
    }

    public static int checkCalendarPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR);
    }

    public static int checkPermission(Context context) {
        // Checks only the calendar read permission.
        return checkCalendarPermission(context);
    }

    /** The calendar permission state the day widget lays out by: not 0 shows the permission label. */
    public static int getLayoutState(Context context) {
        return checkCalendarPermission(context);
    }

    /** Reading images: READ_MEDIA_IMAGES from Android 13, the storage read permission before. */
    public static int checkMediaPermission(Activity activity) {
        // READ_MEDIA_IMAGES exists only from API 33, so older devices check the storage read
        // permission instead.
        return ContextCompat.checkSelfPermission(activity, Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static int checkStoragePermission(Activity activity) {
        // Checks the storage read permission on every version. From API 33 this can differ from
        // checkMediaPermission.
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static void requestPermissions(Activity activity, String[] permissions) {
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE_PERMISSIONS);
    }

    public static Object from(Context context) {
        // Returns the LauncherApps service as Object, so callers cast it. The result is null when
        // the service is unavailable.
        return context.getSystemService(LauncherApps.class);
    }
}
