package com.s22.launcher;

/**
 * Declares no members, so implementing it only tags a type.
 */
public interface LauncherMarker {
}
