package com.s22.launcher;

/**
 * The launcher's presenter: state the home-screen views share.
 */
public class LauncherHelper {
    /** Whether drawer icons are drawn while they load off the main thread; nothing sets it yet. */
    public static boolean asyncAllAppsIcon;
}
