package app.theme;

/**
 * An entry of the installed icon-pack list: the pack's package and label, its place in the list,
 * and whether it is the pack in use. An installed pack offers its options (showOptions); the
 * "search more" entry closing the list opens the store (openInStore).
 */
public class ThemeInfo extends model.ThemeInfo {
    /**
     * True for the pack in use.
     */
    public boolean isCurrent;
    /**
     * This entry's index in the installed pack list.
     */
    public int position;
    /** Where a local theme's wallpaper is copied to. */
    public String wallpaperPath;
}
