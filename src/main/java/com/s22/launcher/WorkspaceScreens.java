package com.s22.launcher;

import app.iconpack2.IntCallback;

/**
 * Screen ids of the workspace.
 */
public final class WorkspaceScreens {
    /** The ids of the extra empty screens, which never hold items. */
    public static final IntCallback extraEmptyScreens = new IntCallback();

    static {
        // The screen id is narrowed to int for add, so it must fit in an int.
        extraEmptyScreens.add((int) Workspace.EXTRA_EMPTY_SCREEN_ID);
    }
}
