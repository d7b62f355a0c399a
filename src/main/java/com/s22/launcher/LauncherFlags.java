package com.s22.launcher;

/**
 * Launcher switches. The full class is the first commit's pending/com/s22/launcher/LauncherFlags.java,
 * which cannot compile yet; this holds the member the notification listener reads, as that file
 * sets it.
 */
public abstract class LauncherFlags {

    /** Lollipop features (such as Notification.category) are available. */
    public static final boolean featureL = true;
}
