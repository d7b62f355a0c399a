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
}
