package com.welrovan.lib.theme.beans;

import java.io.Serializable;

/**
 * A store theme handed to the preview screen in its "theme_data" extra: its folder name, package,
 * preview picture, download address and whether it is installed.
 */
public class ThemeDataBeans implements Serializable {
    /**
     * The fields travel by Java serialization in the extra.
     */
    public String mThemeName;
    public String packageName;
    public String previewUrl;
    public String url;
    public boolean isInstalled;
}
