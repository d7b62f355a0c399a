/*
 * Groups an icon, its hover icon and an alpha as mutable fields.
 */
package com.s22.launcher;

import android.graphics.drawable.BitmapDrawable;

public final class IconDrawables {
    public BitmapDrawable icon;
    public BitmapDrawable hoverIcon;
    public float alpha;
}
