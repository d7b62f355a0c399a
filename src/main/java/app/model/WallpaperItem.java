package app.model;

import java.io.Serializable;

/**
 * An online wallpaper of the store's wallpaper list: its name, thumbnail and full image addresses.
 * It is handed to the cropper in the "wallpaper_data" extra.
 */
public class WallpaperItem implements Serializable {
    /**
     * Serializable, so it can travel in an Intent extra. Each field is null until set.
     */
    public String name;
    public String thumbUrl;
    public String imageUrl;
}
