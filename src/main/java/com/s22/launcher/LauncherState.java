/*
 * Four launcher display states: normal, spring-loaded, small and overview.
 */
package com.s22.launcher;

public enum LauncherState {
    NORMAL,
    SPRING_LOADED,
    SMALL,
    OVERVIEW;

    LauncherState() {
    }
}
