package com.gardera.launcher;

import android.net.Uri;

/**
 * Addresses of the launcher's own provider.
 */
public final class LauncherSettings {

    /** The settings table; its provider calls take a method name and a bundle of values. */
    public static final class Settings {
        /**
         * Every provider call goes to this authority; changing it cuts off each caller.
         */
        public static final Uri CONTENT_URI = Uri.parse("content://com.s22.launcher.settings/settings");
    }
}
