package colors;

import android.content.Context;

import com.s22launcher.galaxy.launcher.R;

/** Wallpaper colours of the launcher's grid preview, which the picker's preview request carries. */
public final class WallpaperColorHelper {

    private WallpaperColorHelper() {
    }

    /**
     * Gives the preview's display context the launcher's wallpaper theme, the one the preview's
     * views are inflated with, so its colours follow the wallpaper's.
     */
    public static void apply(Context displayContext) {
        // This must run before the preview's views are inflated; views inflated earlier keep their
        // old theme.
        displayContext.setTheme(R.style.Launcher_Wallpaper);
    }
}
