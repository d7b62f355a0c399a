package com.s22.launcher;

/**
 * Common interface for launcher instances.
 * Extends LauncherLib and adds launcher-specific capabilities.
 */
public interface LauncherHost extends com.gardera.launcher.LauncherLib {

    /**
     * Returns the launcher's helper object.
     */
    LauncherHelper getPresenter();

    DragLayer getDragLayer();

    Workspace getWorkspace();

    /**
     * Returns the app grid configuration.
     */
    AppGridConfig getLauncherState();


}
