package model;

import java.util.ArrayList;

/**
 * A theme of the theme store (installed or online) or an icon pack of its list: what the lists
 * show, where its files lie and how it is offered.
 */
public class ThemeInfo {
    public String packageName;
    public String name;
    /** The folder the theme's files lie in. */
    public String path;
    public String previewUrl;
    /**
     * Final, so it is filled in place; each ThemeInfo starts with its own empty list.
     */
    public final ArrayList<String> previewList = new ArrayList<>();
    public String apkUrl;
    public String launcherTag;
    public boolean isPrime;
    /** Listed from the store config rather than found on the device. */
    public boolean fromConfig;
    public boolean applied;
    public boolean selected;
    /** An installed icon pack: a tap offers Apply and Uninstall. */
    public boolean showOptions;
    /** The icon-pack list's "search more" entry: a tap opens the store's search. */
    public boolean openInStore;
    public int index;
    public long lastModified;
}
