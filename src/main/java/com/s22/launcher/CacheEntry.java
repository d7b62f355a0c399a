package com.s22.launcher;

import android.graphics.Bitmap;

/**
 * The cached label and icon of one component for one user. IconProvider (still in pending/) keeps
 * the same entry under the name PreviewItemInfo, with the fields below the first two.
 */
public final class CacheEntry {
    public CharSequence title;
    /**
     * May be the low-resolution copy; isLoaded tells which.
     */
    public Bitmap icon;
    /** The label as the user profile shows it (the content description). */
    public CharSequence subtitle;
    /** The themed bitmap kept for the wallpaper-adapter theme's shape mask. */
    public Bitmap badge;
    /** Set with badge: the mask draws the kept bitmap over the shape. */
    public boolean isSelected;
    /** The icon is the low-resolution copy read from the icon database. */
    public boolean isLoaded;
}
