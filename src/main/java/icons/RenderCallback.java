package icons;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * Loads an app's drawable resources at the launcher's icon density.
 */
public final class RenderCallback {
    public final Resources resources;
    public final int density;

    public RenderCallback(Resources resources, int density) {
        this.resources = resources;
        this.density = density;
    }

    public Drawable get(int resId) {
        // The drawable is resolved for the given density rather than the device's own, with no
        // theme.
        return resources.getDrawableForDensity(resId, density, null);
    }
}
