package app.theme;

/**
 * An entry of the installed icon-pack list: the pack's package and label, its place in the list,
 * and whether it is the pack in use or the "search more" entry closing the list.
 */
public class ThemeInfo extends model.ThemeInfo {
    public boolean isIconPack;
    public boolean isCurrent;
    public boolean isSearchEntry;
    public int position;
    /** Where a local theme's wallpaper is copied to. */
    public String wallpaperPath;
}
