/*
 * Holds an icon, a badge, a title, a subtitle (empty by default) and selected and loaded flags.
 */
package com.s22.launcher;

import android.graphics.Bitmap;

public final class IconHolder {
    public Bitmap icon;
    public Bitmap badge;
    public CharSequence title;
    public CharSequence subtitle = "";
    public boolean isSelected;
    public boolean isLoaded;
}
