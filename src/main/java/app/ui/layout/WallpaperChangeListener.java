/*
 * Callback for wallpaper changes; WallpaperState keeps registered instances through weak
 * references.
 */
package app.ui.layout;

public interface WallpaperChangeListener {
    void onWallpaperChange();
}
