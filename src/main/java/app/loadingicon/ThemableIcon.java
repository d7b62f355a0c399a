package app.loadingicon;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * An icon that has a themed (monochrome on the wallpaper colours) variant.
 */
public interface ThemableIcon {
    Drawable createThemedIcon(Context context);
}
