package preview;

import com.s22launcher.galaxy.launcher.R;

/**
 * The fixed tiles of the edit-mode wallpaper page: quick settings (action 48), the system
 * wallpaper picker (49) and a plain colour wallpaper (50).
 */
public final class PreviewData {

    /**
     * images, labels and actions are parallel: the same index describes one tile.
     */
    public static final int[] images = {
            R.drawable.edit_mode_preview_settings, R.drawable.edit_mode_preview_wallpaper, R.drawable.edit_mode_preview_color};
    public static final int[] labels = {
            R.string.edit_mode_preview_settings, R.string.edit_mode_preview_wallpaper, R.string.edit_mode_preview_color};
    public static final int[] actions = {48, 49, 50};

    private PreviewData() {
    }
}
