package utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.HashMap;

/**
 * Opens another app by package name.
 */
public final class PackageUtils {

    /** Whether a package of a user can be uninstalled, keyed by (package name, user). */
    public static final HashMap CAN_UNINSTALL_CACHE = new HashMap();

    /** Starts the package's launcher entry; when it is not installed, opens its store page. */
    public static void openPackage(Activity activity, String packageName) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            // Opened by whichever app handles market: links.
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        }
        // Needed so the app opens in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // If no app can handle either intent, the start fails without any notice.
        try {
            activity.startActivity(intent);
        } catch (Exception ignored) {
        }
    }
}
