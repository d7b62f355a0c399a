package com.s22.launcher;

/**
 * Build-time switches read by {@link LauncherService}.
 */
public class LauncherConfig {
    /** false: the toolbar reads the data state itself (SIM check, then getMobileDataEnabled). */
    public static boolean useSystemMobileData = false;
}
