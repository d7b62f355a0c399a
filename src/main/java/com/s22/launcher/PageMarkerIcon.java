package com.s22.launcher;

/**
 * The drawable a page indicator marker shows for one page.
 */
public class PageMarkerIcon {
    /**
     * Drawable resource id, fixed for the life of this object.
     */
    public final int iconResId;

    public PageMarkerIcon(int iconResId) {
        this.iconResId = iconResId;
    }
}
