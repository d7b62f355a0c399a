package app.task;

import android.content.Context;

/**
 * A grid preview request of the wallpaper picker; context is the launcher context the preview is
 * built in.
 */
public class WallpaperLoader {

    public Context context;
}
