package com.s22.launcher;

import android.net.Uri;

/**
 * Content URI of the workspace screens table (screen id and its rank).
 */
public final class ScreensContract {
    /**
     * Writes through this URI carry notify=true in the query.
     */
    public static final Uri notifyUri = Uri.parse("content://com.s22.launcher.settings/"
            + LauncherProvider.TABLE_WORKSPACE_SCREENS + "?notify=true");
}
