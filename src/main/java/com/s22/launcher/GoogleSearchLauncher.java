package com.s22.launcher;

/**
 * Opens the Google app's search, or the system's global search when the Google app is absent.
 */
public interface GoogleSearchLauncher {
    /**
     * Takes no arguments; the implementation decides which search opens.
     */
    void launchGoogleSearch();
}
