package model;

import android.graphics.Bitmap;

/**
 * One cell of the theme preview grid: the app's title, its icon, and the theme's preview image
 * for it, which is shown instead of the icon when set.
 */
public final class AppEntry {
    public String title;
    public Bitmap icon;
    /**
     * Null when the theme has no preview for this app.
     */
    public Bitmap preview;
}
