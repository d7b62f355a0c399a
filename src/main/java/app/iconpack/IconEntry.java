/*
 * Mutable holder grouping an icon with its background and mask drawables.
 */
package app.iconpack;

import android.graphics.drawable.Drawable;

public final class IconEntry {
    public Drawable background;
    public Drawable icon;
    public Drawable mask;
}
