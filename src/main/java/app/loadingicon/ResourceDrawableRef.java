/*
 * Immutable pair of a Resources object and a drawable id, from which AdaptiveThemeIcon loads its
 * themed foreground.
 */
package app.loadingicon;

import android.content.res.Resources;

public final class ResourceDrawableRef
{
    public final Resources resources;
    public final int resId;

    public ResourceDrawableRef(Resources resources, int resId) {
        this.resources = resources;
        this.resId = resId;
    }
}
