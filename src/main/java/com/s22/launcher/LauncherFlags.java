package com.s22.launcher;

/**
 * Launcher switches. The full class is the first commit's pending/com/s22/launcher/LauncherFlags.java,
 * which cannot compile yet; this holds the member the notification listener reads.
 */
public final class LauncherFlags {

    /**
     * When set, WhatsApp notifications without a category (its group summaries and background
     * sync notices) add no badge.
     */
    public static boolean whatsappCategoryFilter = true;
}
