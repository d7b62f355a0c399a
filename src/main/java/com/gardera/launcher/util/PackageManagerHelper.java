package com.gardera.launcher.util;

import android.content.Context;
import android.content.Intent;

/**
 * Package manager look-ups for launching apps by package.
 */
public final class PackageManagerHelper {

    public final Context context;

    public PackageManagerHelper(Context context) {
        this.context = context;
    }

    /** The package's main launcher entry, or null when it has none or is not installed. */
    public Intent getAppLaunchIntent(String packageName) {
        return context.getPackageManager().getLaunchIntentForPackage(packageName);
    }

    /** Opens the system details page of the item's app, from the given on-screen bounds. */
    public void startDetailsActivityForInfo(com.gardera.launcher.model.data.ItemInfo info, android.graphics.Rect sourceBounds,
            android.os.Bundle opts) {
        android.content.ComponentName component = info.getTargetComponent();
        // An item without a target component opens nothing.
        if (component == null) {
            return;
        }
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                android.net.Uri.fromParts("package", component.getPackageName(), null));
        intent.setSourceBounds(sourceBounds);
        // NEW_TASK is needed because the context may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent, opts);
        } catch (android.content.ActivityNotFoundException | SecurityException e) {
            e.printStackTrace();
        }
    }
}
