/*
 * Declares an interface with no members.
 */
package com.s22.launcher;

public interface WallpaperCallback {
}
