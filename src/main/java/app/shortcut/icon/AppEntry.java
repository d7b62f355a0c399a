/*
 * Mutable holder grouping an app's icon bitmap, label, component name and a separate badge bitmap,
 * all null until assigned.
 */
package app.shortcut.icon;

import android.content.ComponentName;
import android.graphics.Bitmap;

public final class AppEntry {
    public Bitmap icon;
    public String label;
    public ComponentName component;
    public Bitmap badge;

}
