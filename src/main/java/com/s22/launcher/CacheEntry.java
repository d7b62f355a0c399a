package com.s22.launcher;

import android.graphics.Bitmap;

/**
 * The cached label and icon of one component for one user.
 */
public final class CacheEntry {
    public CharSequence title;
    public Bitmap icon;
}
