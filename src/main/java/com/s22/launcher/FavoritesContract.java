/*
 * Builds content URIs for the launcher's favorites data under the com.s22.launcher.settings
 * authority. The notify URI names a table chosen once at class load from
 * LauncherApplication.disableAllApps. The provider and per-item URIs always use
 * LauncherProvider.TABLE_FAVORITES with notify=false.
 */
package com.s22.launcher;

import android.net.Uri;
import android.provider.BaseColumns;

public abstract class FavoritesContract
        implements BaseColumns {
    public static final String tableName;
    public static final Uri notifyUri;
    public static final Uri providerUri;

    static {
        // Fixed in the static initializer, so changing disableAllApps later does not change this
        // name.
        tableName = LauncherApplication.disableAllApps ? "desktop_favorites" : "favorites";
        notifyUri = Uri.parse("content://com.s22.launcher.settings/" + tableName + "?notify=true");
        providerUri = Uri.parse("content://com.s22.launcher.settings/" + LauncherProvider.TABLE_FAVORITES + "?notify=false");
    }

    /**
     * Example: id 42 gives .../<TABLE_FAVORITES>/42?notify=false.
     */
    public static Uri getItemUri(long id) {
        return Uri.parse("content://com.s22.launcher.settings/" + LauncherProvider.TABLE_FAVORITES + "/" + id + "?notify=false");
    }
}
