package bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A 3D/parallax wallpaper of the wallpaper store: its id and name, the download and preview
 * addresses, its preview pictures, the store tabs it shows under, and whether it needs Prime.
 */
public class WallpaperInfo2 implements Serializable {
    public int id;
    public String name;
    public String url;
    public String previewUrl;
    /**
     * Both lists are final and never null; they are filled in place.
     */
    public final ArrayList<String> previewPicUrls = new ArrayList<>();
    public final ArrayList<String> tabs = new ArrayList<>();
    public boolean isPrime;
}
