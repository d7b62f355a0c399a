package com.gardera.launcher.config;

/**
 * Switches of the home-screen features.
 */
public final class FeatureFlags {

    /** Blur behind the quick option popup; new popups read it when they build their background. */
    public static boolean QUICK_OPTION_BLUR_BACKGROUND = true;

    /** Blurred wallpaper behind the launcher's panels. */
    public static boolean BLUR_ENABLED = true;

    /**
     * No instances: the flags are static and are read where they are used.
     */
    private FeatureFlags() {
    }
}
